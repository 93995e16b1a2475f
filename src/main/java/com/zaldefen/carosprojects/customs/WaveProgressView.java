/*
 * Draws a translucent circle, clips to it, and fills a wave-topped shape whose level follows
 * progress. Everything is rebuilt on each onDraw from the current size, reusing the two Path
 * fields after a reset. Nothing in the class moves the wave between frames.
 */
package com.zaldefen.carosprojects.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形波浪进度：浅色圆内画出波浪形的水面，水位为进度（一半）
 */
public class WaveProgressView extends View {

    private Paint circlePaint;
    private Paint wavePaint;
    private Path wavePath = new Path();
    private Path clipPath = new Path();
    private float progress = 0.5f;// 水位 0~1

    public WaveProgressView(Context context) {
        super(context);
        init();
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0x3327B5FF);
        circlePaint.setStyle(Paint.Style.FILL);
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(0xFF27B5FF);
        wavePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A zero-size view has nothing to show, so this skips building paths.
        if (width == 0 || height == 0) {
            return;
        }
        float radius = Math.min(width, height) / 2f;
        float cx = width / 2f;
        float cy = height / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);

        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);

        // The level runs from the circle's bottom at 0 to its top at 1. For a 200x200 view, r =
        // 100 and cy = 100, so progress 0.5 gives 100 + 100 - 100 = 100, the centre.
        float waterLevel = cy + radius - progress * radius * 2;
        float waveHeight = radius / 10f;
        float waveLength = width;
        wavePath.reset();
        wavePath.moveTo(-waveLength, waterLevel);
        // Starting one wavelength to the left and stepping by width gives three passes, each
        // adding a rising and a falling curve. With width 200, the wave spans -200 to 400.
        for (float x = -waveLength; x < width + waveLength; x += waveLength) {
            wavePath.rQuadTo(waveLength / 4, -waveHeight, waveLength / 2, 0);
            wavePath.rQuadTo(waveLength / 4, waveHeight, waveLength / 2, 0);
        }
        // Dropping to the bottom and back closes the shape under the wave, so the fill covers
        // everything below the water line and the clip trims it to the circle.
        wavePath.lineTo(width + waveLength, height);
        wavePath.lineTo(-waveLength, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
    }
}
