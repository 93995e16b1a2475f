/*
 * Stand-in for com.fang.dashview.DashView, which no registry serves. A view drawing a grey dashed
 * line through its middle: horizontal when it is wider than tall, vertical otherwise.
 */
package com.fang.dashview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DashView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashView(Context context) {
        this(context, null);
    }

    public DashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFCCCCCC);
        mPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width >= height) {
            mPaint.setStrokeWidth(height);
            canvas.drawLine(0, height / 2f, width, height / 2f, mPaint);
        } else {
            mPaint.setStrokeWidth(width);
            canvas.drawLine(width / 2f, 0, width / 2f, height, mPaint);
        }
    }
}
