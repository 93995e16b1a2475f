/*
 * Animates a TextView's number from zero up to a target value, formatting every frame with two
 * decimals.
 */
package com.zaldefen.carosprojects.utils;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * 数字滚动动画
 */
public class NumAnim {

    /**
     * 文字从0滚动到num（两位小数），结束时显示num
     *
     * @param duration 动画时长(ms)
     */
    public static void startAnim(final TextView textView, float num, long duration) {
        // ofFloat makes getAnimatedValue return a Float, so the cast below holds. With the default
        // interpolator the count eases in and out.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, num);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                textView.setText(FormatNumberUtil.doubleFormat(value));
            }
        });
        // The final frame's value is num, so the text ends on the target, e.g. 12.5 shows "12.50".
        animator.start();
    }
}
