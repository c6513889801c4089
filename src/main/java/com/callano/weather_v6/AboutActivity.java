/*
 * Shows the app name followed by the installed version name in one text view, with an up arrow in
 * the action bar that acts as Back.
 */
package com.callano.weather_v6;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the version lookup fails, the text ends in a bare "v" after the app name.
            version = "";
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + "  v" + version);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes back through the normal Back path rather than starting a parent
        // activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
