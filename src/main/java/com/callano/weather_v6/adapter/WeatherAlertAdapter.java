/*
 * Binds AlertEntity weather alerts to list rows that show a title, content and status. getView
 * inflates the row layout only when no recycled view is offered, and caches the three TextViews in
 * a ViewHolder stored as the view's tag, so later calls skip findViewById. The untyped
 * ArrayAdapter base holds the same list, so the row count follows it.
 */
package com.callano.weather_v6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callano.weather_v6.R;
import com.callano.weather_v6.entity.AlertEntity;

import java.util.List;

public class WeatherAlertAdapter extends ArrayAdapter {
    private Context context;
    private List<AlertEntity> list;
    private int ResId;
    public WeatherAlertAdapter(Context context, int resource, List<AlertEntity> objects) {
        super(context, resource, objects);
        this.context=context;
        this.list=objects;
        ResId=resource;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlertEntity alertEntity = list.get(position);
        ViewHolder viewHolder;
        if (convertView==null){
            // Uses the stored context instead of getContext; both are the context given to the
            // constructor.
            convertView = LayoutInflater.from(context).inflate(ResId,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.alert_title = convertView.findViewById(R.id.alert_title);
            viewHolder.alert_content = convertView.findViewById(R.id.alert_content);
            viewHolder.alert_status = convertView.findViewById(R.id.alert_status);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every call, since a recycled row still shows the previous
        // alert.
        viewHolder.alert_title.setText(alertEntity.getAlert_title());
        viewHolder.alert_content.setText(alertEntity.getAlert_content());
        viewHolder.alert_status.setText(alertEntity.getAlert_status());
        return convertView;
    }
    class ViewHolder{
        TextView alert_title;
        TextView alert_content;
        TextView alert_status;
    }
}
