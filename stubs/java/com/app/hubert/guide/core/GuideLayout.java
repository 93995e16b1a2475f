/*
 * Part of the stand-in for huburt NewbieGuide: the view of one guide page. It draws a dim background
 * with the highlighted views cut out (then calls each highlight's OnHighlightDrewListener with its
 * bounds), holds the page's layout on top, and goes to the next page when tapped.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightView;

public class GuideLayout extends FrameLayout {

    private static final int BACKGROUND_COLOR = 0xB2000000;

    private final GuidePage mGuidePage;
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, final Controller controller) {
        super(context);
        mGuidePage = page;
        setWillNotDraw(false);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        OnClickListener next = new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.next();
            }
        };
        setClickable(true);
        setOnClickListener(next);
        if (page.getLayoutResId() != 0) {
            LayoutInflater.from(context).inflate(page.getLayoutResId(), this, true);
            for (int id : page.getClickToDismissIds()) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(next);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(BACKGROUND_COLOR);
        for (HighlightView highlight : mGuidePage.getHighLights()) {
            RectF rectF = highlight.getRectF(this);
            if (highlight.getShape() == HighLight.Shape.CIRCLE) {
                canvas.drawCircle(rectF.centerX(), rectF.centerY(),
                        Math.max(rectF.width(), rectF.height()) / 2, mClearPaint);
            } else {
                canvas.drawRoundRect(rectF, highlight.getRound(), highlight.getRound(), mClearPaint);
            }
        }
        canvas.restoreToCount(layer);
        for (HighlightView highlight : mGuidePage.getHighLights()) {
            if (highlight.getOptions() != null && highlight.getOptions().onHighlightDrewListener != null) {
                highlight.getOptions().onHighlightDrewListener.onHighlightDrew(canvas, highlight.getRectF(this));
            }
        }
    }
}
