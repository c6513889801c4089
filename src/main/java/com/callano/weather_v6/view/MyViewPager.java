package com.callano.weather_v6.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MyViewPager extends ViewPager {
    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                result = false;
                break;
            case MotionEvent.ACTION_MOVE:
                result = false;
                break;
            case MotionEvent.ACTION_UP:
                result = super.onInterceptTouchEvent(event);
                break;
            default:
                result = super.onInterceptTouchEvent(event);
                break;
        }

        return result;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Any HorizontalScrollView under the touch counts as scrollable, whatever dx is and even
        // at its edge. The pager then leaves the horizontal drag to that view.
        if (v instanceof HorizontalScrollView) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
