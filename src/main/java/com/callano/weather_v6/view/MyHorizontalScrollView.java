/*
 * A horizontal scroll view that gives a drag back to its parent when the row is already at an edge
 * and the finger keeps pulling outward. onMeasure records the visible width, and onTouchEvent uses
 * it with the touch-down x to decide whether the rest of the gesture stays here or goes to the
 * parent.
 */
package com.callano.weather_v6.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    /**
     * This view's own width from its last measure, the part of the row that shows (the parent's
     * width is not known yet while it measures its children).
     */
    private int mWidth;
    /**
     * Cleared by an outward drag at an edge and set again only on up or cancel, so once it is
     * cleared the rest of that gesture goes to the parent.
     */
    private boolean mCanScroll = true;
    /**
     * Moves are measured against this touch-down x, not against the previous move.
     */
    private float mDownX;


    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth(); // 得到宽度
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            mDownX = ev.getX();
        }
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            // Left edge: scrollX is 0 and the finger is at least 10 px right of the down point.
            // Right edge: child width ≤ scrollX + mWidth (child 1000, width 400, scrollX 600) and
            // the finger is at least 10 px left of it.
            int scrollX = this.getScrollX();
            // 已滑到边缘且继续向外拖动时，把触摸事件交还给父View
            if ((scrollX == 0 && mDownX - ev.getX() <= -10) || (this.getChildAt(0).getMeasuredWidth() <= scrollX+mWidth && mDownX - ev.getX() >= 10)) {
                mCanScroll = false;
            }
        }
        if(ev.getAction() == MotionEvent.ACTION_UP||ev.getAction() == MotionEvent.ACTION_CANCEL){
            mCanScroll = true;
        }
        if (mCanScroll) {
            // Stops an enclosing parent from taking over while this row scrolls.
            this.getParent().requestDisallowInterceptTouchEvent(true);
            return super.onTouchEvent(ev);
        } else {
            this.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
    }

}
