/*
 * A swipe-to-refresh container that passes only mostly vertical drags to the base class's pull
 * detection. It decides whether content can still scroll up by searching the view tree under the
 * last touch point. onInterceptTouchEvent records that point in the two fields below, and
 * canChildScrollUp, which the base intercept consults, reads it back.
 */
package com.callano.weather_v6.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义下拉刷新布局
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The last intercepted touch position in this layout's coordinates. It is updated on down and
     * on every move, so the ratio below compares consecutive events, not the whole gesture.
     */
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
                // Example: 10 px sideways and 30 px down gives 10/30 ≈ 0.33, below 0.5, so the
                // base class decides. 20 and 30 gives 0.67, and the drag is left to children. With
                // deltaY 0 the ratio is infinite or NaN, and both fail the test.
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                mLastXIntercept = x;
                mLastYIntercept = y;
                // 以竖直方向为主的滑动才交给下拉刷新判断：内容已在顶部且向下拉时才拦截
                if (((double)Math.abs(deltaX) / (double)Math.abs(deltaY)) < 0.5) {
                    return super.onInterceptTouchEvent(event);
                } else {
                    return false;
                }
            case MotionEvent.ACTION_UP:
                return super.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * The pager holding the pages never scrolls vertically itself, so the views under the touch
     * are asked whether the content can still scroll up.
     */
    @Override
    public boolean canChildScrollUp() {
        return canScrollUp(this, mLastXIntercept, mLastYIntercept);
    }

    private static boolean canScrollUp(View view, int x, int y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // This moves the point into the child's frame: x 100 over a child at left 80, with
                // no scroll, gives 20.
                int childX = x + group.getScrollX() - child.getLeft();
                int childY = y + group.getScrollY() - child.getTop();
                if (childX >= 0 && childX < child.getWidth() && childY >= 0 && childY < child.getHeight()
                        && canScrollUp(child, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
