/*
 * Shows plain city-name strings for the city selection screen, one TextView per row. The first
 * inflation of a row caches its TextView in a ViewHolder stored as the view's tag, and recycled
 * views only get new text.
 */
package com.callano.weather_v6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callano.weather_v6.R;

import java.util.List;

/**
 * @description:城市列表界面的本地适配器
 */

public class SelectCityAdapter extends ArrayAdapter {
    private Context context;
    private List<String> list;
    private int ResId;
    public SelectCityAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.context=context;
        this.list=objects;
        ResId=resource;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads from the field list, which is the same list handed to the superclass, so row
        // positions line up with the adapter's count.
        String city = list.get(position);
        ViewHolder viewHolder;
        if (convertView==null){
            convertView = LayoutInflater.from(getContext()).inflate(ResId,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.city_name = convertView.findViewById(R.id.city_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call because a recycled row still holds the previous city name.
        viewHolder.city_name.setText(city);
        return convertView;
    }
    class ViewHolder{
        TextView city_name;
    }
}
