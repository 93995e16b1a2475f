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

/**

 充值页油品编号适配器
 */
public class RechargeGridAdapter extends BaseAdapter {

    private Context context;
    private List<OilsEngineListBean> codeDataList;

    public RechargeGridAdapter(Context context, List<OilsEngineListBean> codeDataList) {
        this.context = context;
        this.codeDataList = codeDataList;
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
        TextView tvCode;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_code_grid, parent, false);
        }
        tvCode = convertView.findViewById(R.id.tv_code);
        tvCode.setText(codeDataList.get(position).getPnumber() + "#");
        return convertView;
    }
}
