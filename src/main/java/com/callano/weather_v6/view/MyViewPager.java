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
                // 记录按下的位置，之后的拖动才能翻页
                result = super.onInterceptTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向拖动时拦截；横向滚动的View滑到边缘后放手，拖动也由这里接过去翻页
                result = super.onInterceptTouchEvent(event);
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
        // A HorizontalScrollView under the touch counts as scrollable while it can still scroll
        // the way of the drag; at its edge the pager takes the drag over.
        if (v instanceof HorizontalScrollView) {
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
