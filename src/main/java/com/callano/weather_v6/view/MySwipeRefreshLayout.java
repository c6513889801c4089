package com.callano.weather_v6.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义下拉刷新布局
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastXIntercept = x;
                mLastYIntercept = y;
                return super.onInterceptTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                // The last point is updated on every move, so each delta measures one event, not
                // the distance from the touch start.
                mLastXIntercept = x;
                mLastYIntercept = y;
                // 以竖直方向为主的滑动才拦截
                if (((double)Math.abs(deltaX) / (double)Math.abs(deltaY)) < 0.5) {
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_UP:
                return super.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
