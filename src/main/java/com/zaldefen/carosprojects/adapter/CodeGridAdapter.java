/*
 * Backs a single-choice grid of fuel grade numbers: each cell shows the grade number followed by
 * '#', and the chosen cell is drawn activated. A Vector of flags runs parallel to the list, one
 * flag per entry. itemChangeState clears every flag, sets one and redraws. getView reuses
 * convertView through a holder stored as its tag and reads the flags with a bounds check.
 */
package com.zaldefen.carosprojects.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.bean.OilsEngineListBean;

import java.util.List;
import java.util.Vector;

/**

 一键加油油品编号选择适配器（单选）
 */
public class CodeGridAdapter extends BaseAdapter {

    private Context context;
    private List<OilsEngineListBean> codeDataList;
    /**
     * 每一项的选中状态
     */
    private Vector<Boolean> vector = new Vector<>();

    public CodeGridAdapter(Context context, List<OilsEngineListBean> codeDataList) {
        this.context = context;
        this.codeDataList = codeDataList;
        // Sizes the flags to the initial list; getCount reads codeDataList, so the field must be
        // assigned before this call.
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
        // The reset just sized the vector to getCount, so a position outside the current list
        // throws ArrayIndexOutOfBoundsException here.
        vector.setElementAt(true, position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return codeDataList == null ? 0 : codeDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return codeDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        myViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_code_grid, parent, false);
            holder = new myViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (myViewHolder) convertView.getTag();
        }
        // Appends '#' to the grade number, e.g. 92 becomes "92#".
        holder.tvCode.setText(codeDataList.get(position).getPnumber() + "#");
        // The size check stops a stale vector from throwing: if the list gained entries without
        // initVecItemState, positions past the vector count as unselected, e.g. with 3 flags and 5
        // entries, positions 3 and 4 show unselected.
        boolean selected = position < vector.size() && vector.get(position);
        holder.tvCode.setActivated(selected);
        return convertView;
    }

    class myViewHolder {
        TextView tvCode;

        myViewHolder(View itemView) {
            tvCode = itemView.findViewById(R.id.tv_code);
        }
    }
}
