/*
 * Stand-in for com.scwang.wave.MultiWaveHeader (scwang90 MultiWaveHeader), which no registry serves
 * for the Support Library. A view drawing three translucent white sine waves along its bottom that
 * move while it is attached; stop() stops them.
 */
package com.scwang.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class MultiWaveHeader extends View {

    /** Alpha, relative speed and relative height of each wave. */
    private static final int[] ALPHAS = {0x50, 0x38, 0x28};
    private static final float[] SPEEDS = {1f, -0.7f, 0.5f};
    private static final float[] HEIGHTS = {0.12f, 0.16f, 0.10f};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private ValueAnimator mAnimator;
    private float mPhase;
    private boolean mStopped;

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Wave attributes set in XML are ignored and the three white waves are fixed, unlike the
     * library, which reads wave count, colors, height and speed from attributes and offers a
     * public start().
     */
    public MultiWaveHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mStopped) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    private void start() {
        cancelAnimator();
        mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /** Stops the waves moving. */
    public void stop() {
        mStopped = true;
        cancelAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        for (int i = 0; i < ALPHAS.length; i++) {
            float amplitude = height * HEIGHTS[i] / 2;
            float base = height - amplitude * 2;
            mPath.reset();
            mPath.moveTo(0, height);
            for (int x = 0; x <= width; x += 4) {
                double angle = 2 * Math.PI * x / width + mPhase * SPEEDS[i] + i;
                mPath.lineTo(x, (float) (base + amplitude * Math.sin(angle)));
            }
            mPath.lineTo(width, height);
            mPath.close();
            mPaint.setColor((ALPHAS[i] << 24) | 0xFFFFFF);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
