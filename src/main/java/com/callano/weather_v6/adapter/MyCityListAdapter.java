/*
 * Feeds CityInfo entries into list rows that show a city name and a province/country line. getView
 * inflates each row only once and caches its two TextViews in a ViewHolder stored as the view's
 * tag, so a recycled row only gets new text. add and remove change the list given to the
 * constructor, which is the same list that backs the superclass, and then call
 * notifyDataSetChanged so the list redraws.
 */
package com.callano.weather_v6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callano.weather_v6.R;
import com.callano.weather_v6.entity.db.CityInfo;

import java.util.List;

public class MyCityListAdapter extends ArrayAdapter<CityInfo> {
    Context context;
    private int resourceId;
    /**
     * This is the list passed to super, so the edits made here are what getItem and getCount see.
     */
    private List<CityInfo> cityInfos;
    public MyCityListAdapter(Context context, int resource, List<CityInfo> objects) {
        super(context, resource, objects);
        this.context=context;
        this.resourceId=resource;
        this.cityInfos=objects;

    }
    /**
     * When the list hands over a recycled row, the cached holder is reused and both texts are
     * overwritten, since the row still shows the previous city.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityInfo city = getItem(position);
        ViewHolder viewHolder;
        if (convertView==null){
            convertView = LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.tv_city_city_name = convertView.findViewById(R.id.city_city_name);
            viewHolder.tv_city_province_country = convertView.findViewById(R.id.city_province_country);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_city_city_name.setText(city.getCityName());
        viewHolder.tv_city_province_country.setText(city.getCity_province_country());
        return convertView;
    }
    /**
     * Finds the entry by comparing getLatLon values, not object identity, so a separate CityInfo
     * instance with the same coordinates matches; if several entries match, the last index wins.
     */
    @Override
    public void remove(CityInfo object) {
        int index = 0;
        for (int i = 0; i < cityInfos.size(); i++) {
            if (cityInfos.get(i).getLatLon().equals(object.getLatLon())){
                index=i;
            }
        }
        cityInfos.remove(index);
        notifyDataSetChanged();
    }
    @Override
    public void add(CityInfo object) {
        cityInfos.add(object);
        notifyDataSetChanged();
    }
    class ViewHolder{
        TextView tv_city_city_name;
        TextView tv_city_province_country;
    }
}
