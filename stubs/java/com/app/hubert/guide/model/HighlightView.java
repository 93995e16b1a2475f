/*
 * Part of the stand-in for huburt NewbieGuide: one highlighted view of a guide page, with its shape,
 * corner radius, padding and options.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighlightView {

    private final View mView;
    private final HighLight.Shape mShape;
    private final int mRound;
    private final int mPadding;
    private final HighlightOptions mOptions;

    public HighlightView(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        mView = view;
        mShape = shape;
        mRound = round;
        mPadding = padding;
        mOptions = options;
    }

    public HighLight.Shape getShape() {
        return mShape;
    }

    public int getRound() {
        return mRound;
    }

    public HighlightOptions getOptions() {
        return mOptions;
    }

    /** The view's bounds grown by the padding, in the coordinates of the given target view. */
    public RectF getRectF(View target) {
        int[] viewLocation = new int[2];
        int[] targetLocation = new int[2];
        mView.getLocationInWindow(viewLocation);
        target.getLocationInWindow(targetLocation);
        float left = viewLocation[0] - targetLocation[0];
        float top = viewLocation[1] - targetLocation[1];
        return new RectF(left - mPadding, top - mPadding,
                left + mView.getWidth() + mPadding, top + mView.getHeight() + mPadding);
    }
}
