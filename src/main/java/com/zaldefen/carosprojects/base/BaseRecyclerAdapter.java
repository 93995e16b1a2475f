/*
 * Generic RecyclerView adapter. Subclasses supply one item layout and bind each data entry in
 * itemViewBindData, while the base handles view types, inflation and clicks. Adapter positions
 * split three ways: position 0 is the header when one is set, and the last position is the footer
 * when one is set. Every position in between maps to data by subtracting one when a header exists.
 * Header and footer are wrapped as given, not inflated.
 */
package com.zaldefen.carosprojects.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用RecyclerView适配器：传入条目布局和数据，子类在itemViewBindData中绑定数据；
 * 可添加一个头部和一个尾部，position均为数据中的位置（不含头部）
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    private int layoutId;
    private List<T> dataList;
    private View headerView;
    private View footerView;
    private OnItemClickListener onItemClickListener;

    /**
     * 条目点击监听
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public BaseRecyclerAdapter(int layoutId, List<T> dataList) {
        this.layoutId = layoutId;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header always takes the first position, so the insert is announced at 0.
        notifyItemInserted(0);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // getItemCount already counts the new footer, so count minus one is its position; for 3
        // data items and no header that is 3.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 绑定条目数据
     *
     * @param viewHolder 条目的holder
     * @param position   数据中的位置
     * @param itemData   该位置的数据
     */
    public abstract void itemViewBindData(BaseRecyclerHolder viewHolder, int position, T itemData);

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // Checked after the header, so a list with both and no data has the header at 0 and the
        // footer at 1; with only a footer and no data, the footer is at 0.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new BaseRecyclerHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            return new BaseRecyclerHolder(footerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerHolder holder, int position) {
        // Header and footer keep the views they were given and take no binding.
        if (getItemViewType(position) != TYPE_NORMAL) {
            return;
        }
        // Example: with a header, adapter position 3 binds dataList.get(2).
        int realPosition = headerView == null ? position : position - 1;
        itemViewBindData(holder, realPosition, dataList.get(realPosition));
        if (onItemClickListener != null) {
            // A new listener is set on each bind. It reads the holder's adapter position at click
            // time, so an item that moved after binding still reports its current entry.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(getRealPosition(holder));
                }
            });
        }
    }

    /**
     * 去掉头部后的数据位置
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        // A holder with no adapter position yields RecyclerView.NO_POSITION, -1, which is passed
        // on as is, or as -2 with a header.
        int position = holder.getAdapterPosition();
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so header and footer can still show alone.
        int count = dataList == null ? 0 : dataList.size();
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        return count;
    }
}
