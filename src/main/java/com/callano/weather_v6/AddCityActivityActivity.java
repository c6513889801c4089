/*
 * Lets the user type a city name, runs the city search on a worker thread, and lists every match
 * as "location  province, country". The names list feeds the adapter, and cities holds the
 * matching Basic at the same index, so both are cleared and refilled together on the main thread.
 * Tapping a row saves that city as a non-location city. If the save succeeds, the activity
 * finishes with RESULT_OK and the extra ADD_CITY set to true; if the city is a duplicate, it only
 * shows a toast and stays open.
 */
package com.callano.weather_v6;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.callano.weather_v6.adapter.SelectCityAdapter;
import com.callano.weather_v6.entity.forcity.CityJsonParser;
import com.callano.weather_v6.entity.forcity.HeWeather6;
import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.RequestWeatherInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 添加城市: searches the city search of the weather service by name and saves the city tapped.
 */
public class AddCityActivityActivity extends AppCompatActivity {
    /**
     * Display strings for the list, kept in the same order as cities. The adapter holds this same
     * list object, so it is changed in place, never replaced.
     */
    private final List<String> names = new ArrayList<>();
    private final List<HeWeather6.Basic> cities = new ArrayList<>();
    private SelectCityAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final EditText search = findViewById(R.id.add_city_search);
        ListView listView = findViewById(R.id.add_city_list);
        mAdapter = new SelectCityAdapter(this, R.layout.select_city_item, names);
        listView.setAdapter(mAdapter);

        findViewById(R.id.add_city_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a name made only of spaces counts as empty, and searchCity
                // ignores it.
                searchCity(search.getText().toString().trim());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes cities directly, which works because showCities fills names and
                // cities in the same order.
                HeWeather6.Basic city = cities.get(position);
                // The last argument, false, marks the city as not the located one. A false return
                // is shown to the user as "already added".
                boolean added = DBUtil.saveCityInfoToDb(city.getLocation(), city.getProvinceLine(), city.getLonLat(), false);
                if (!added) {
                    Toast.makeText(AddCityActivityActivity.this, "该城市已添加", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("ADD_CITY", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void searchCity(final String name) {
        if (name.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HeWeather6 result = null;
                try {
                    // The name is URL-encoded so spaces and Chinese characters survive in the
                    // query string. The network call runs off the main thread.
                    result = CityJsonParser.getHeWeather6(RequestWeatherInfo.get(AddCityActivityActivity.this,
                            "city?location=" + URLEncoder.encode(name, "UTF-8")));
                } catch (IOException | JSONException e) {
                    // no answer: result stays null
                }
                // Any IO or JSON failure leaves found null, which the UI reports with the
                // connection-timeout toast.
                final HeWeather6 found = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (found == null) {
                            Toast.makeText(AddCityActivityActivity.this, "连接超时，请检查网络", Toast.LENGTH_SHORT).show();
                        } else {
                            showCities(found);
                        }
                    }
                });
            }
        }).start();
    }

    private void showCities(HeWeather6 result) {
        names.clear();
        cities.clear();
        // A non-ok status and a null basic list both empty the list and show the not-found toast.
        // An ok answer with an empty basic list just leaves the list empty.
        if (!"ok".equals(result.getStatus()) || result.getBasic() == null) {
            Toast.makeText(this, "未找到该城市", Toast.LENGTH_SHORT).show();
        } else {
            for (HeWeather6.Basic city : result.getBasic()) {
                cities.add(city);
                names.add(city.getLocation() + "  " + city.getProvinceLine());
            }
        }
        // This runs in both branches, so an earlier result list disappears when a new search finds
        // nothing.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
