/*
 * Draws an animated weather background on a SurfaceView from its own thread. The surface callbacks
 * start and stop a DrawThread that, about sixty times a second, locks the canvas, clears it and
 * calls drawSurface. setDrawerType swaps in a new BaseDrawer, and drawSurface cross-fades from the
 * previous drawer to the new one by raising curDrawerAlpha on each frame. setDrawer and
 * drawSurface are synchronized on the view, so a drawer swap never lands in the middle of a frame.
 */
package com.callano.weather_v6.dynamicweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AnimationUtils;

public class DynamicWeatherView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mSurfaceHolder;
    private Canvas mCanvas;
    /**
     * Volatile so that the draw thread sees the false written by surfaceDestroyed on the UI thread
     * and leaves its loop.
     */
    private volatile Boolean mIsRunning;
    private DrawThread mDrawThread;

    private BaseDrawer curDrawer;
    private BaseDrawer preDrawer;
    /**
     * Opacity of curDrawer, from 0 to 1; preDrawer is drawn at 1 minus this value.
     */
    private float curDrawerAlpha = 0f;
    private BaseDrawer.Type curType = BaseDrawer.Type.DEFAULT;

    private int mWidth;
    private int mHeight;

    static final String TAG = "DynamicWeatherView";


    public DynamicWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        curDrawerAlpha = 0f;
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * 切换Drawer
     *
     * @param drawer
     */
    private synchronized void setDrawer(BaseDrawer drawer) {
        if (drawer == null) {
            return;
        }
        // Restarts the fade at 0. If a previous fade is still running, the drawer that was fading
        // out is dropped, and the current drawer becomes the new preDrawer.
        curDrawerAlpha = 0f;
        if (curDrawer != null) {
            preDrawer = curDrawer;
        }
        curDrawer = drawer;
    }

    /**
     * 切换Drawer
     *
     * @param type
     */
    public void setDrawerType(BaseDrawer.Type type) {
        if (type == null) {
            return;
        }
        // A repeated call with the same type is ignored, so it does not restart the fade.
        if (type != curType) {
            curType = type;
            BaseDrawer drawer = BaseDrawer.makeDrawerByType(getContext(), curType);
            setDrawer(drawer);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }


    private synchronized boolean drawSurface(Canvas canvas) {
        // Before the first layout pass the size is zero, so the frame is skipped and the thread
        // keeps looping until onSizeChanged supplies a size.
        if (mWidth == 0 || mHeight == 0) {
            return true;
        }
        boolean needMore = false;
        if (curDrawer != null) {
            // The size is pushed to the drawer on every frame, so drawers pick up resizes.
            curDrawer.setSize(mWidth, mHeight);
            boolean shouldContinue = curDrawer.draw(canvas, curDrawerAlpha);
            if (shouldContinue) {
                needMore = true;
            }
        }
        if (preDrawer != null && curDrawerAlpha < 1f) {
            preDrawer.setSize(mWidth, mHeight);
            preDrawer.draw(canvas, 1 - curDrawerAlpha);
            // still fading out the previous drawer
            needMore = true;
        }
        if (curDrawerAlpha < 1f) {
            // At 0.04 per frame the fade takes about 25 frames, roughly 0.4 s at 60 fps. Once the
            // value passes 1 it is clamped to 1 and preDrawer is released.
            curDrawerAlpha += 0.04f;
            if (curDrawerAlpha > 1f) {
                curDrawerAlpha = 1f;
                preDrawer = null;
            }
        }
        return needMore;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread is started every time the surface is created; surfaceDestroyed stops it by
        // clearing this flag and waits for it to end.
        mIsRunning = true;
        mDrawThread = new DrawThread();
        mDrawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsRunning = false;
        try {
            // join blocks the UI thread until the loop finishes its current frame, so no frame is
            // drawn after this returns.
            mDrawThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private class DrawThread extends Thread {
        public void run() {
            while (mIsRunning) {
                long startAnimationTimeMs = AnimationUtils.currentAnimationTimeMillis();
                // lockCanvas can return null when the surface is not ready; the frame is then
                // skipped, but the frame timing below still runs.
                mCanvas = mSurfaceHolder.lockCanvas();
                if (mCanvas != null) {
                    try {
                        // CLEAR mode wipes the buffer to transparent, so each frame starts empty
                        // and does not blend onto the last one.
                        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        drawSurface(mCanvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (mCanvas != null) {
                                mSurfaceHolder.unlockCanvasAndPost(mCanvas);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                long endAnimationTimeMs = AnimationUtils.currentAnimationTimeMillis();
                // 1000 / 60 is integer division, giving a 16 ms budget. For example, a 6 ms frame
                // sleeps 10 ms, and a frame that takes more than 16 ms does not sleep at all.
                long sleepTime = 1000 / 60 - (endAnimationTimeMs - startAnimationTimeMs);
                if (sleepTime > 0) {
                    try {
                        sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
