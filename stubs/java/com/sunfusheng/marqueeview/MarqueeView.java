/*
 * Stand-in for com.sunfusheng.marqueeview.MarqueeView, which no registry serves for the Support
 * Library. A ViewAnimator holding one single-line TextView per line of startWithList(); while it is
 * attached the lines scroll up in turn every 3 seconds, and the displayed TextView holds the current
 * line. (It turns the lines itself rather than through ViewFlipper, which also waits for the window
 * to report itself visible.)
 */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.List;

public class MarqueeView extends ViewAnimator {

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private final Runnable mFlipTask = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    /**
     * Attributes such as the interval or text size are not read here, unlike the real MarqueeView,
     * which takes them from XML.
     */
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /** Shows the lines one after the other, starting again from the first. */
    public void startWithList(List<String> notices) {
        removeCallbacks(mFlipTask);
        removeAllViews();
        if (notices == null) {
            return;
        }
        for (String notice : notices) {
            TextView textView = new TextView(getContext());
            textView.setText(notice);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(0xFF666666);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        scheduleFlip();
    }

    private void scheduleFlip() {
        removeCallbacks(mFlipTask);
        if (getChildCount() > 1) {
            postDelayed(mFlipTask, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFlip();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFlipTask);
        super.onDetachedFromWindow();
    }
}
