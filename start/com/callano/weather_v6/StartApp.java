/*
 * Runs the app once under Robolectric as a JUnit test. It starts the WeatherService HTTP server on
 * the port from R.string.weather_service_url, launches MainActivity and lets the main looper run
 * two seconds of work. It then prints the toolbar title and subtitle and the text of the current
 * pager page. Finally it draws the window's decor view into a bitmap and writes it as PNG to
 * target/screen.png, and the finally block stops the server whatever fails.
 */
package com.callano.weather_v6;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import weatherservice.WeatherService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the host. Starts the weather stand-in on the port of
 * R.string.weather_service_url, launches MainActivity as Android would, prints the main screen
 * and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.weather_service_url);
        // Uses the same regex as TestSupport.servicePort: the digits after the last colon,
        // allowing a trailing slash.
        HttpServer server = WeatherService.start(Integer.parseInt(url.replaceAll(".*:(\\d+)/?$", "$1")));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Two seconds of looper time let delayed and posted main-thread work run before the
            // views are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            System.out.println("title: " + toolbar.getTitle());
            System.out.println("subtitle: " + toolbar.getSubtitle());
            ViewPager pager = activity.findViewById(R.id.vp_city);
            // The page is taken from the adapter's fragment for the current item rather than from
            // the pager's children, so it is the page the pager is set to.
            View page = ((com.callano.weather_v6.adapter.MyWeatherPagerAdapter) pager.getAdapter())
                    .getItem(pager.getCurrentItem()).getView();
            System.out.println("page:\n" + textOf(page));

            View root = activity.getWindow().getDecorView();
            // setup has laid out the decor view, so its width and height size the bitmap.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: target/screen.png");
        } finally {
            server.stop(0);
        }
    }

    private static String textOf(View view) {
        if (view instanceof TextView) {
            // Unlike TestSupport.textOf, only TextViews are checked for visibility, so text inside
            // a hidden group is still printed.
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
