/*
 * Builds one city's weather page from JSON cached in preferences under the key given to
 * newInstance. readWeather returns null when the context or key is missing, the JSON is absent,
 * parsing fails or there is no result, and onCreateView then inflates the empty layout. Otherwise
 * it fills in the current conditions and adds one row per forecast day to a LinearLayout. That
 * layout goes into the vertical or horizontal container chosen by the style, and the other
 * container is hidden. Every alert is added through WeatherAlertAdapter into a plain LinearLayout.
 */
package com.callano.weather_v6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callano.weather_v6.R;
import com.callano.weather_v6.adapter.WeatherAlertAdapter;
import com.callano.weather_v6.entity.AlertEntity;
import com.callano.weather_v6.entity.forweather.WeatherJsonParser;
import com.callano.weather_v6.entity.forweather.WeatherRootBean;
import com.callano.weather_v6.util.AlertCodeUtil;
import com.callano.weather_v6.util.GetAQIqltyUtil;
import com.callano.weather_v6.util.GetDateUtil;
import com.callano.weather_v6.util.GetImageUtil;
import com.callano.weather_v6.util.GetWeatherTxtUtil;
import com.callano.weather_v6.util.GetWind;
import com.callano.weather_v6.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * One city's page: the weather cached under its key ("city--province--weatherInfo"), with the
 * daily forecast side by side ("横向") or one under another ("竖向").
 */
public class WeatherCommonFragment extends Fragment {
    private static final String ARG_KEY = "weatherKey";
    private static final String ARG_STYLE = "style";

    /**
     * The arguments travel in a Bundle, so they survive the system recreating the fragment.
     */
    public static WeatherCommonFragment newInstance(String weatherKey, String style) {
        WeatherCommonFragment fragment = new WeatherCommonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, weatherKey);
        args.putString(ARG_STYLE, style);
        fragment.setArguments(args);
        return fragment;
    }

    /** The realtime skycon of this page's data, "" when there is none. */
    public String getWeatherViewType() {
        WeatherRootBean weather = readWeather(getContext());
        // Reads and parses the cache again on every call. It returns "" whenever readWeather gives
        // null, for example when the fragment is not attached and getContext() is null.
        return weather == null ? "" : weather.getResult().getRealtime().getSkycon();
    }

    private WeatherRootBean readWeather(Context context) {
        // Needs the arguments set by newInstance.
        String key = getArguments().getString(ARG_KEY);
        if (context == null || key == null) {
            return null;
        }
        String json = PrefsUtil.getInfoFromPrefs(context, key);
        try {
            WeatherRootBean weather = json == null ? null : WeatherJsonParser.getWeatherInfo(json);
            return weather == null || weather.getResult() == null ? null : weather;
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WeatherRootBean weather = readWeather(getContext());
        if (weather == null) {
            return inflater.inflate(R.layout.fragment_weather_empty, container, false);
        }
        View view = inflater.inflate(R.layout.fragment_weather_common, container, false);
        WeatherRootBean.Result result = weather.getResult();
        WeatherRootBean.Realtime realtime = result.getRealtime();
        // skycon drives both the icon and the text. The lines after this show the first "--" part
        // of the key as the city name, so "杭州--浙江, 中国--weatherInfo" shows "杭州". They also show
        // temperature and AQI cut to whole numbers, so 23.7 shows as 23°.
        String skycon = realtime.getSkycon();
        ((TextView) view.findViewById(R.id.weather_city)).setText(getArguments().getString(ARG_KEY).split("--")[0]);
        ((ImageView) view.findViewById(R.id.weather_icon)).setImageResource(GetImageUtil.getImage(getContext(), skycon));
        ((TextView) view.findViewById(R.id.weather_temperature)).setText((int) realtime.getTemperature() + "°");
        ((TextView) view.findViewById(R.id.weather_txt)).setText(GetWeatherTxtUtil.getWeatherTxt(skycon));
        ((TextView) view.findViewById(R.id.weather_aqi)).setText("AQI " + (int) realtime.getAqi() + " "
                + GetAQIqltyUtil.getAqiQlty(realtime.getAqi()));
        // Without wind data, the wind view keeps whatever text its layout gives it.
        if (realtime.getWind() != null) {
            ((TextView) view.findViewById(R.id.weather_wind)).setText(GetWind.getWindDir(realtime.getWind().getDirection())
                    + " " + GetWind.getWindSc(realtime.getWind().getSpeed()));
        }
        ((TextView) view.findViewById(R.id.weather_keypoint)).setText(result.getForecast_keypoint());

        // Any style other than "竖向", including null, gives the horizontal layout.
        boolean vertical = "竖向".equals(getArguments().getString(ARG_STYLE));
        LinearLayout daily = new LinearLayout(getContext());
        daily.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        if (result.getDaily() != null) {
            // One row is added per daily skycon entry, and the temperature list is read at the
            // same index, so it needs at least as many entries.
            for (int i = 0; i < result.getDaily().getSkycon().size(); i++) {
                View item = inflater.inflate(R.layout.weather_daily_item, daily, false);
                // The day offset i goes to GetDateUtil, and the first two strings it returns are
                // shown joined by "/".
                String[] date = GetDateUtil.formatDate(i);
                String daySkycon = result.getDaily().getSkycon().get(i).getValue();
                WeatherRootBean.Temperature temperature = result.getDaily().getTemperature().get(i);
                ((TextView) item.findViewById(R.id.daily_date)).setText(date[0] + "/" + date[1]);
                ((TextView) item.findViewById(R.id.daily_txt)).setText(GetWeatherTxtUtil.getWeatherTxt(daySkycon));
                ((ImageView) item.findViewById(R.id.daily_icon)).setImageResource(GetImageUtil.getImage(getContext(), daySkycon));
                ((TextView) item.findViewById(R.id.daily_temperature)).setText((int) temperature.getMin() + "° / "
                        + (int) temperature.getMax() + "°");
                daily.addView(item);
            }
        }
        ((ViewGroup) view.findViewById(vertical ? R.id.weather_daily_vertical : R.id.weather_daily_horizontal)).addView(daily);
        // Only the chosen container stays visible. The daily LinearLayout is added even when there
        // is no daily data; it is then simply empty.
        view.findViewById(vertical ? R.id.weather_daily_horizontal : R.id.weather_daily_vertical).setVisibility(View.GONE);

        // With no alerts the adapter is still built but adds no views.
        ArrayList<AlertEntity> alerts = new ArrayList<>();
        if (result.getAlert() != null && result.getAlert().getContent() != null) {
            for (WeatherRootBean.AlertContent alert : result.getAlert().getContent()) {
                alerts.add(new AlertEntity(AlertCodeUtil.getAlertType(alert.getCode()), alert.getDescription(), alert.getStatus()));
            }
        }
        WeatherAlertAdapter alertAdapter = new WeatherAlertAdapter(getContext(), R.layout.weather_alert_item, alerts);
        LinearLayout alertList = view.findViewById(R.id.weather_alerts);
        // Rows are added straight into the layout rather than through a ListView. null is passed
        // as the convert view, so no row is reused and every alert is built at once.
        for (int i = 0; i < alertAdapter.getCount(); i++) {
            alertList.addView(alertAdapter.getView(i, null, alertList));
        }
        return view;
    }
}
