/*
 * Shows one grid cell per oil grade of a station. Each cell holds the grade number followed by
 * "#", the price divided by 100, and an up or down arrow that comes from comparing the new price
 * with the old one. RecyclerView creates holders in onCreateViewHolder, and each holder looks up
 * its three views once. onBindViewHolder then fills them from the list given to the constructor.
 */
package com.zaldefen.carosprojects.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.bean.HomeOlisListBean;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.NumAnim;
import com.zaldefen.carosprojects.utils.StringUtils;

import java.util.List;

/**

 首页油品一级分类适配器
 */
public class CourseTypeGridAdapter extends RecyclerView.Adapter<CourseTypeGridAdapter.myViewHolder> {

    private Context context;
    /**
     * The adapter keeps the caller's list itself, not a copy, so later changes to it show only
     * after the caller notifies the adapter.
     */
    private List<HomeOlisListBean.StationListBean.OilPriceListBean> typeCategoryDataList;

    public CourseTypeGridAdapter(Context context, List<HomeOlisListBean.StationListBean.OilPriceListBean> typeCategoryDataList) {
        this.context = context;
        this.typeCategoryDataList = typeCategoryDataList;
    }

    @Override
    public CourseTypeGridAdapter.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oils_grad_view,parent,false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseTypeGridAdapter.myViewHolder holder, int position) {
        if (holder==null) {
            return;
        }
            HomeOlisListBean.StationListBean.OilPriceListBean categoryBean = typeCategoryDataList.get(position);
            holder.textView.setText(categoryBean.getPnumber()+"#");
            String oldPrice = categoryBean.getOldPrice();//旧价格
            double oilPrice = categoryBean.getOilPrice();//新价格
            // With no old price the row shows the layout's plain grey mark instead of an arrow,
            // also when the holder is recycled from an item that had one.
            if (!StringUtils.isEmpty(oldPrice)){
               // Both prices are compared in their raw units, before the division by 100. An
               // unchanged price falls to the down_green branch, and old-price text that is not a
               // number makes parseDouble throw NumberFormatException.
               if (oilPrice>Double.parseDouble(oldPrice)){
                   holder.imgUp.setImageResource(R.drawable.up_yellow);
               }else {
                   holder.imgUp.setImageResource(R.drawable.down_green);
               }
            }else {
                holder.imgUp.setImageDrawable(new ColorDrawable(0xFFDDDDDD));
            }
            //单位转换
            holder.tvOilsPrice.setText(FormatNumberUtil.doubleFormat(oilPrice/100));
            // The price is first set as text and then animated to the same value, so a raw 735
            // becomes 7.35 in both; 300 is passed as NumAnim's third argument.
            NumAnim.startAnim(holder.tvOilsPrice,(float)(categoryBean.getOilPrice()/100),300);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return typeCategoryDataList == null ? 0 : typeCategoryDataList.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView textView,tvOilsPrice;
        ImageView imgUp;
        public myViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_oils_grad_view, or the fields stay null and binding
            // fails on them.
            textView =  itemView.findViewById(R.id.tv_95);
            tvOilsPrice = itemView.findViewById(R.id.tv_95_price);
            imgUp = itemView.findViewById(R.id.img_95);
        }
    }
}
