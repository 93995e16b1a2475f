/*
 * Backs a single-choice grid of preset amounts: each cell shows the price followed by '元', and the
 * selected cell is drawn activated. Selection lives in a Vector of flags parallel to the list.
 * itemChangeState resets every flag, sets one and redraws, so exactly one flag is true afterwards
 * and none after a plain initVecItemState. getCurSelectedItem scans those flags for the true one
 * and returns its bean.
 */
package com.zaldefen.carosprojects.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.bean.OCodeBean;

import java.util.List;
import java.util.Vector;

/**

 预设金额选择适配器（单选）
 */
public class PriceGridAdapter extends BaseAdapter {

    private Context context;
    private List<OCodeBean> priceDataList;
    /**
     * 每一项的选中状态
     */
    private Vector<Boolean> vector = new Vector<>();

    public PriceGridAdapter(Context context, List<OCodeBean> priceDataList) {
        this.context = context;
        this.priceDataList = priceDataList;
        // Sizes the flags to the initial list; getCount reads priceDataList, so the field must be
        // set first.
        initVecItemState();
    }

    /**
     * 按当前数据重置为全部未选中
     */
    public void initVecItemState() {
        vector.clear();
        for (int i = 0; i < getCount(); i++) {
            vector.add(false);
        }
    }

    /**
     * 选中position项（其余取消选中）并刷新
     */
    public void itemChangeState(int position) {
        initVecItemState();
        // The vector was just sized to getCount, so a position outside the list throws
        // ArrayIndexOutOfBoundsException.
        vector.setElementAt(true, position);
        notifyDataSetChanged();
    }

    /**
     * 当前选中的金额，没有选中时为null
     */
    public OCodeBean getCurSelectedItem() {
        // Walks the flags, not the list, so the result always comes from a flagged index; with no
        // true flag, including an empty list, the loop ends and null is returned.
        for (int i = 0; i < vector.size(); i++) {
            if (vector.get(i)) {
                return priceDataList.get(i);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return priceDataList == null ? 0 : priceDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return priceDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        myViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_price_grid, parent, false);
            holder = new myViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (myViewHolder) convertView.getTag();
        }
        // The price is shown as-is with '元' appended, e.g. 50 becomes "50元".
        holder.tvPrice.setText(priceDataList.get(position).getPrice() + "元");
        // Positions beyond the vector, from a list that grew without a reset, read as unselected
        // instead of throwing.
        boolean selected = position < vector.size() && vector.get(position);
        holder.tvPrice.setActivated(selected);
        return convertView;
    }

    class myViewHolder {
        TextView tvPrice;

        myViewHolder(View itemView) {
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }
}
