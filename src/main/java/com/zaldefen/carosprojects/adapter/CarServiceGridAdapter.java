/*
 * Feeds a RecyclerView with one cell per station service of a home-page station, each cell showing
 * the service name and an icon. onCreateViewHolder inflates item_car_service_grid, and the holder
 * looks up its two views once. onBindViewHolder then fills them from the list entry at the same
 * position. The list is kept by reference, so a caller that changes it must notify the adapter.
 */
package com.zaldefen.carosprojects.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.bean.HomeOlisListBean;
import com.zaldefen.carosprojects.utils.StringUtils;

import java.util.List;

/**

 首页加油站服务适配器
 */
public class CarServiceGridAdapter extends RecyclerView.Adapter<CarServiceGridAdapter.myViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder is never reached with a
     * null list.
     */
    private List<HomeOlisListBean.StationListBean.StationServiceListBean> serviceDataList;

    public CarServiceGridAdapter(Context context, List<HomeOlisListBean.StationListBean.StationServiceListBean> serviceDataList) {
        this.context = context;
        this.serviceDataList = serviceDataList;
    }

    @Override
    public CarServiceGridAdapter.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_service_grid, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarServiceGridAdapter.myViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Entries are read by position with no null check, so each element of the list must be
        // non-null.
        HomeOlisListBean.StationListBean.StationServiceListBean serviceBean = serviceDataList.get(position);
        holder.tvServiceName.setText(serviceBean.getServiceName());
        //没有图标时显示默认图标
        if (StringUtils.isEmpty(serviceBean.getServiceImg())) {
            holder.imgService.setImageResource(R.drawable.carservice);
        } else {
            // Glide loads the image address asynchronously into the recycled ImageView and ties
            // the request to the lifecycle of the adapter's context.
            Glide.with(context).load(serviceBean.getServiceImg()).into(holder.imgService);
        }
    }

    @Override
    public int getItemCount() {
        return serviceDataList == null ? 0 : serviceDataList.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView tvServiceName;
        ImageView imgService;

        public myViewHolder(View itemView) {
            super(itemView);
            tvServiceName = itemView.findViewById(R.id.tv_service_name);
            imgService = itemView.findViewById(R.id.img_service);
        }
    }
}
