/*
 * Stand-in for com.github.onlynight.waveview.WaveView, which no registry serves for the Support
 * Library. A ripple: after start(), a circle is born every 500 ms at the initial radius and grows to
 * the view's half size over the duration while fading out; stop() stops and clears the ripples.
 */
package com.github.onlynight.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {

    /** Time between two circles, in milliseconds. */
    private static final long SPEED = 500;
    private static final long FRAME = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Birth times of the living circles. */
    private final List<Long> mCircles = new ArrayList<>();
    private long mDuration = 2000;
    private float mInitialRadius;
    private Interpolator mInterpolator = new LinearInterpolator();
    private boolean mRunning;

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                long now = SystemClock.uptimeMillis();
                // Circles older than the duration are gone, even if nothing was drawn meanwhile.
                Iterator<Long> iterator = mCircles.iterator();
                while (iterator.hasNext()) {
                    if (now - iterator.next() >= mDuration) {
                        iterator.remove();
                    }
                }
                mCircles.add(now);
                postDelayed(this, SPEED);
            }
        }
    };

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (mRunning || !mCircles.isEmpty()) {
                postDelayed(this, FRAME);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFFFFFF);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mCreateCircle.run();
            removeCallbacks(mFrame);
            mFrame.run();
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mCreateCircle);
        removeCallbacks(mFrame);
        mCircles.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        int baseAlpha = mPaint.getAlpha();
        Iterator<Long> iterator = mCircles.iterator();
        while (iterator.hasNext()) {
            float fraction = (now - iterator.next()) / (float) mDuration;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            float radius = mInitialRadius + mInterpolator.getInterpolation(fraction) * (maxRadius - mInitialRadius);
            mPaint.setAlpha((int) (baseAlpha * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
        mPaint.setAlpha(baseAlpha);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mCreateCircle);
            removeCallbacks(mFrame);
            postDelayed(mCreateCircle, SPEED);
            mFrame.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mCreateCircle);
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }
}
