/*
 * Stand-in for com.app.hubert.guide.listener.OnHighlightDrewListener (huburt NewbieGuide).
 * Called after a highlight has been cut out of the dim background, with its bounds.
 */
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {

    void onHighlightDrew(Canvas canvas, RectF rectF);
}
