/*
 * Drives SettingsActivity rows and their choice dialogs, then checks the side effects. These are
 * the notification posted under id 1, the prefs written by PrefsUtil, the service started for
 * automatic updates and the alarm that service schedules. Each test seeds a city and cached
 * weather, then taps a row. For choice rows it picks an item through choose, which idles the main
 * looper so the posted work lands before the next assertion.
 */
package com.callano.weather_v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callano.weather_v6.service.AutoUpdateWeather;
import com.callano.weather_v6.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {

    private SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Taps a settings row and picks a choice of its dialog. */
    private static void choose(SettingsActivity settings, int row, int which) {
        settings.findViewById(row).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(which), which, which);
        idleFor(100);
    }

    private Notification weatherNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow keeps posted notifications by id and returns null once id 1 is
        // cancelled, which the last assertion of the first test relies on.
        return shadowOf(manager).getNotification(1);
    }

    private String iconName(Notification notification) {
        // Resolves the small icon's resource id back to its entry name, so assertions compare
        // drawable names rather than raw ids.
        return app.getResources().getResourceEntryName(notification.getSmallIcon().getResId());
    }

    @Test
    public void theNotificationShowsTheCityWeatherAndFollowsTheChoices() {
        DBUtilCities.hangzhouWith(app, weatherWith("RAIN", null));
        SettingsActivity settings = settings();
        settings.findViewById(R.id.enable_notification).performClick();
        Notification notification = weatherNotification();
        // The title joins city, weather text and temperature, and the 21.5 of weatherWith shows as
        // 21. The simple style leaves the text line empty.
        assertEquals("杭州  雨  21 ℃", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals("ic_default_wn_dark_rain", iconName(notification));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        choose(settings, R.id.notification_style, 1);
        assertEquals("详细", ((TextView) settings.findViewById(R.id.notification_style_tv)).getText().toString());
        // Style index 1 adds a text line built from the aqi 42 and the forecast_keypoint of the
        // seeded JSON.
        assertEquals("AQI 42 优  keypoint RAIN", weatherNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        choose(settings, R.id.icon_style, 1);
        assertEquals("ic_samsung_wn_dark_rain", iconName(weatherNotification()));
        // Changing the icon style also sets the activity result with restartView true.
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("restartView", false));

        settings.findViewById(R.id.enable_notification).performClick();
        assertNull(weatherNotification());
        assertEquals("NO", PrefsUtil.getInfoFromPrefs(app, "isNotify"));
    }

    @Test
    public void autoUpdateStartsTheServiceThatFetchesAndArmsItsAlarm() throws Exception {
        DBUtilCities.hangzhouWith(app, null);
        com.callano.weather_v6.util.DBUtil.saveCityInfoToDb("北京", "北京, 中国", "116.41,39.90", false);
        SettingsActivity settings = settings();
        choose(settings, R.id.update_frequency, 5);
        choose(settings, R.id.update_type, 1);
        settings.findViewById(R.id.enable_autoUpdate).performClick();
        // Enabling auto update starts AutoUpdateWeather, and the test reads the queued intent to
        // run the service itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoUpdateWeather.class.getName(), started.getComponent().getClassName());

        // before is taken ahead of the service run so the alarm offset is measured from it. The
        // 5000 ms slack below allows for the time the fetch takes.
        long before = SystemClock.elapsedRealtime();
        Robolectric.buildService(AutoUpdateWeather.class, started).create().startCommand(0, 1);
        // Waits until the second city's weather is cached and AutoUpdate is YES. Together with the
        // next line, this shows the service fetched every saved city, not only the current one.
        waitFor(() -> PrefsUtil.getInfoFromPrefs(app, "北京--北京, 中国--weatherInfo") != null
                && "YES".equals(PrefsUtil.getInfoFromPrefs(app, "AutoUpdate")));
        assertTrue(PrefsUtil.getInfoFromPrefs(app, "杭州--浙江, 中国--weatherInfo").contains("\"ok\""));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long ahead = alarms.getNextScheduledAlarm().triggerAtTime - before;
        // Frequency choice 5 leads to an alarm about 8 hours ahead: 8*3600*1000 = 28,800,000 ms,
        // with up to 5 s of slack.
        assertTrue(String.valueOf(ahead), ahead >= 8 * 3600 * 1000L && ahead < 8 * 3600 * 1000L + 5000);
    }

    @Test
    public void theAggressiveModeRunsInTheForegroundWithTheSavedText() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.service_txt).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.foreground_title)).setText("标题");
        // With only the title filled, OK is refused with a toast and nothing is saved. The prefs
        // stay null until both fields are set.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertNull(PrefsUtil.getInfoFromPrefs(app, "foreground_title"));
        ((EditText) dialog.findViewById(R.id.foreground_subtitle)).setText("副标题");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("副标题", PrefsUtil.getInfoFromPrefs(app, "foreground_subtitle"));

        // Service type index 1 makes the service run in the foreground with the saved title under
        // notification id 110, and arm an alarm within 30 minutes.
        choose(settings, R.id.update_service_type, 1);
        ServiceController<AutoUpdateWeather> service = Robolectric.buildService(AutoUpdateWeather.class).create().startCommand(0, 1);
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("标题", foreground.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(110, shadowOf(service.get()).getLastForegroundNotificationId());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long ahead = alarms.getNextScheduledAlarm().triggerAtTime - SystemClock.elapsedRealtime();
        // The window here is 30*60*1000 = 1,800,000 ms minus up to 5 s, because elapsed time is
        // read after the service scheduled the alarm.
        assertTrue(String.valueOf(ahead), ahead > 30 * 60 * 1000L - 5000 && ahead <= 30 * 60 * 1000L);
    }
}
