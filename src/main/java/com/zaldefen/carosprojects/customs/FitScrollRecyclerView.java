/*
 * Measures its height as if unbounded, so the list sizes to its full content inside a scrolling
 * parent; the width spec passes through unchanged.
 */
package com.zaldefen.carosprojects.customs;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌套在可滚动布局中的RecyclerView：高度按全部内容测量，不再自身滚动
 */
public class FitScrollRecyclerView extends RecyclerView {

    public FitScrollRecyclerView(Context context) {
        super(context);
    }

    public FitScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FitScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the largest size it can encode is
        // Integer.MAX_VALUE >> 2 = 1073741823. AT_MOST lets the content pick any height up to
        // that.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
