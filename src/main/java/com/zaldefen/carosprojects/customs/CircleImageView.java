/*
 * Clips the superclass's image drawing to the largest circle centred in the view.
 */
package com.zaldefen.carosprojects.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形ImageView：按控件内切圆裁剪显示图片（头像）
 */
public class CircleImageView extends AppCompatImageView {

    private Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // addCircle appends to the path, so the reset is needed or circles from earlier frames
        // would accumulate.
        clipPath.reset();
        // The smaller side sets the radius, so a 200x120 view gets radius 60, centred at (100,
        // 60).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // The matching restore removes the clip once the image is drawn.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
