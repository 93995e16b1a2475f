/*
 * Reserves space to the right of and below each grid cell, then paints light grey bars into both
 * gaps. The thickness is computed the same way as in the list decoration.
 */
package com.zaldefen.carosprojects.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 宫格列表的分割线：每个条目右侧和下方各一条1px的浅灰线
 */
public class RecycleItemHorizontalDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private int dividerSize;

    public RecycleItemHorizontalDecoration(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFEEEEEE);
        paint.setStyle(Paint.Style.FILL);
        // Truncation happens before halving. Density 2.0 gives 1, 3.5 gives 3/2 = 1, and anything
        // under 2 gives 0, which Math.max raises to 1.
        dividerSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only right and bottom are offset, so cells in the first row and first column get no line
        // on their top or left edge.
        outRect.set(0, 0, dividerSize, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 下方横线
            int left = child.getLeft() - params.leftMargin;
            // Extending the bottom bar by dividerSize fills the corner square where it meets this
            // cell's right bar.
            int right = child.getRight() + params.rightMargin + dividerSize;
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + dividerSize, paint);
            // 右侧竖线
            int lineLeft = child.getRight() + params.rightMargin;
            int lineTop = child.getTop() - params.topMargin;
            int lineBottom = child.getBottom() + params.bottomMargin;
            c.drawRect(lineLeft, lineTop, lineLeft + dividerSize, lineBottom, paint);
        }
    }
}
