/*
 * Draws expanding, fading circles centred in the view. start() runs a self-reposting Runnable that
 * adds a Circle every mSpeed ms while mIsRunning is true, and each addition calls invalidate.
 * onDraw then redraws every 10 ms while any circle is alive, dropping those older than mDuration.
 * A Circle keeps only its creation time, so its radius and alpha are recomputed from the clock and
 * the shared interpolator on every frame. Detaching from the window stops new circles from being
 * created.
 */
package com.zaldefen.carosprojects.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹扩散效果：从中心不断生成圆，半径由初始半径扩大到最大半径，同时逐渐透明
 */
public class WaveView extends View {

    private float mInitialRadius;// 初始波纹半径
    /**
     * Set in onSizeChanged; e.g. a 400x300 view gives 300 * 0.85 / 2 = 127.5 px.
     */
    private float mMaxRadius;// 最大波纹半径（未设置时取控件宽高较小值的一半的85%）
    private long mDuration = 2000;// 一个波纹从创建到消失的时间
    private int mSpeed = 500;// 波纹的创建间隔
    private float mMaxRadiusRate = 0.85f;
    private boolean mIsRunning;
    /**
     * Starting at 0 lets the first newCircle call pass the interval check.
     */
    private long mLastCreateTime;
    private List<Circle> mCircleList = new ArrayList<>();
    private Interpolator mInterpolator = new LinearInterpolator();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                newCircle();
                // Reposting keeps the chain going until mIsRunning turns false; removeCallbacks in
                // onDetachedFromWindow cancels a run that is still pending.
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(Paint.Style style) {
        // Paint defaults to FILL, which gives solid discs; STROKE draws rings.
        mPaint.setStyle(style);
    }

    /**
     * 波纹颜色（颜色资源id，如R.color.wave_anim_color）
     */
    public void setColor(@ColorRes int colorRes) {
        // Any alpha in the resource colour is overwritten per circle by setAlpha in onDraw.
        mPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
        if (mInterpolator == null) {
            mInterpolator = new LinearInterpolator();
        }
    }

    /**
     * 开始生成波纹
     */
    public void start() {
        // The guard keeps a second start() call from launching a second posting chain.
        if (!mIsRunning) {
            mIsRunning = true;
            mCreateCircle.run();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMaxRadius = Math.min(w, h) * mMaxRadiusRate / 2.0f;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsRunning = false;
        removeCallbacks(mCreateCircle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Circle> iterator = mCircleList.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            // Age is measured on every frame; with mDuration 0 every circle is removed before it
            // is drawn.
            if (System.currentTimeMillis() - circle.mCreateTime < mDuration) {
                mPaint.setAlpha(circle.getAlpha());
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, circle.getCurrentRadius(), mPaint);
            } else {
                iterator.remove();
            }
        }
        if (mCircleList.size() > 0) {
            // No further frames are scheduled once the list is empty, until newCircle invalidates
            // again.
            postInvalidateDelayed(10);
        }
    }

    private void newCircle() {
        long currentTime = System.currentTimeMillis();
        // Limits creation to one circle per mSpeed ms however often run is invoked.
        if (currentTime - mLastCreateTime < mSpeed) {
            return;
        }
        mCircleList.add(new Circle());
        invalidate();
        mLastCreateTime = currentTime;
    }

    private class Circle {
        private long mCreateTime;

        Circle() {
            this.mCreateTime = System.currentTimeMillis();
        }

        int getAlpha() {
            float percent = (System.currentTimeMillis() - mCreateTime) * 1.0f / mDuration;
            // Example with the linear default: 500 ms into a 2000 ms life, percent is 0.25, so
            // alpha is (1 - 0.25) * 255 = 191 after truncation.
            return (int) ((1.0f - mInterpolator.getInterpolation(percent)) * 255);
        }

        float getCurrentRadius() {
            float percent = (System.currentTimeMillis() - mCreateTime) * 1.0f / mDuration;
            // The same 0.25 with initial radius 0 and max 127.5 gives 31.875; a new mDuration
            // takes effect on circles that are already alive.
            return mInitialRadius + mInterpolator.getInterpolation(percent) * (mMaxRadius - mInitialRadius);
        }
    }
}
