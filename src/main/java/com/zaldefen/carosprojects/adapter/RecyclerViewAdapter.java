/*
 * Lays out a vertical list of points-mall sections, each a title over a nested two-column product
 * grid. On every bind, onBindViewHolder builds a new BaseRecyclerAdapter for that section's
 * products. A click in a grid reaches the listener from setOnItemClickListener as the clicked
 * GridItemBean. The bottom array gives the last section a minimum height. refreshAdapter swaps the
 * whole list and redraws every section.
 */
package com.zaldefen.carosprojects.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseRecyclerAdapter;
import com.zaldefen.carosprojects.base.BaseRecyclerHolder;
import com.zaldefen.carosprojects.bean.GridItemBean;
import com.zaldefen.carosprojects.bean.RecyclerItemBean;
import com.zaldefen.carosprojects.interfaces.OnItemClickListener;

import java.util.List;

/**

 积分商城适配器：每个条目是一个页签的标题和两列商品宫格
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.myViewHolder> {

    /**
     * Inflated for every section; the layout must contain tv_item_title and rv_item_grid, which
     * the holder looks up.
     */
    private int layoutId;
    private Context context;
    private List<RecyclerItemBean> itemDataList;
    /**
     * bottom[0] 根布局高度，bottom[1] 页签和标题栏的高度；
     * 最后一个条目至少为两者之差，使最后一个页签也能滑到顶部
     */
    private int[] bottom;
    /**
     * Optional; grid clicks are dropped while it is null.
     */
    private OnItemClickListener<GridItemBean> onItemClickListener;

    public RecyclerViewAdapter(int layoutId, Context context, List<RecyclerItemBean> itemDataList, int[] bottom) {
        this.layoutId = layoutId;
        this.context = context;
        this.itemDataList = itemDataList;
        this.bottom = bottom;
    }

    public void setOnItemClickListener(OnItemClickListener<GridItemBean> onItemClickListener) {
        // The grid callbacks read this field at click time, not at bind time, so a listener set
        // after binding still receives clicks from grids already shown.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 替换数据并刷新
     */
    public void refreshAdapter(List<RecyclerItemBean> itemDataList) {
        this.itemDataList = itemDataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewAdapter.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter.myViewHolder holder, int position) {
        RecyclerItemBean itemBean = itemDataList.get(position);
        holder.tvTitle.setText(itemBean.getTitle());

        // Final so the click callback can read it; the grid adapter has no header, so a grid
        // position indexes this list directly.
        final List<GridItemBean> gridItemList = itemBean.getGridItemBean();
        // A fresh grid adapter on each bind replaces the one left in a recycled holder, so a
        // section never shows another section's products.
        BaseRecyclerAdapter<GridItemBean> gridAdapter = new BaseRecyclerAdapter<GridItemBean>(R.layout.item_shop_grid, gridItemList) {
            @Override
            public void itemViewBindData(BaseRecyclerHolder viewHolder, int position, GridItemBean itemData) {
                ImageView imgShop = viewHolder.findViewById(R.id.img_shop);
                TextView tvShopName = viewHolder.findViewById(R.id.tv_shop_name);
                TextView tvShopIntegral = viewHolder.findViewById(R.id.tv_shop_integral);
                TextView tvShopRemain = viewHolder.findViewById(R.id.tv_shop_remain);
                // getImageRes is a drawable resource id, set directly without an image loader.
                imgShop.setImageResource(itemData.getImageRes());
                tvShopName.setText(itemData.getName());
                tvShopIntegral.setText(itemData.getIntegral());
                tvShopRemain.setText(itemData.getRemain());
            }
        };
        gridAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(gridItemList.get(position));
                }
            }
        });
        holder.rvGrid.setAdapter(gridAdapter);

        //最后一个条目撑满页签以下的区域
        if (position == getItemCount() - 1 && bottom != null) {
            // Example: bottom = {1920, 300} gives the last section a minimum of 1620 px, even if
            // its grid is shorter.
            holder.itemView.setMinimumHeight(bottom[0] - bottom[1]);
        } else {
            // Holders are recycled, so a holder that was once last would keep its large minimum at
            // another position without this reset.
            holder.itemView.setMinimumHeight(0);
        }
    }

    @Override
    public int getItemCount() {
        return itemDataList == null ? 0 : itemDataList.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RecyclerView rvGrid;

        public myViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_item_title);
            rvGrid = itemView.findViewById(R.id.rv_item_grid);
            // Two columns, set once per holder instead of once per bind.
            rvGrid.setLayoutManager(new GridLayoutManager(context, 2));
            // With nested scrolling off, the inner grid does not scroll on its own, and the outer
            // list handles the gesture.
            rvGrid.setNestedScrollingEnabled(false);
        }
    }
}
