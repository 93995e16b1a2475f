/*
 * Lists stations from the sticky SendEvent, showing name, address and distance for each. Tapping a
 * row stores that station's id through CarOSApplication.setListIndex and closes the screen, so the
 * choice reaches the caller through shared state rather than an activity result.
 */
package com.zaldefen.carosprojects.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseRecyclerAdapter;
import com.zaldefen.carosprojects.base.BaseRecyclerHolder;
import com.zaldefen.carosprojects.bean.HomeNewDataBean;
import com.zaldefen.carosprojects.bean.SendEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 全部站点
 * 站点列表来自首页发送的粘性事件 SendEvent，选择后记录站点id（CarOSApplication.setListIndex）并返回首页
 */
public class SelectOilsActivity extends BaseActivity {

    Toolbar toolbar;
    private RecyclerView rvOils;
    /**
     * Filled once in onCreate and handed to the adapter; click positions index into it.
     */
    private ArrayList<HomeNewDataBean> oilsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_oils);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("全部站点", "");
        oilsList = new ArrayList<>();
        //首页传递的站点列表
        SendEvent sendEvent = EventBus.getDefault().getStickyEvent(SendEvent.class);
        // With no event or a null list, the screen shows an empty list.
        if (sendEvent != null && sendEvent.getBeanArrayList() != null) {
            oilsList.addAll(sendEvent.getBeanArrayList());
        }
        initUI();
    }

    private void initUI() {
        rvOils = findViewById(R.id.rv_oils);
        rvOils.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter<HomeNewDataBean> adapter = new BaseRecyclerAdapter<HomeNewDataBean>(R.layout.item_select_oils, oilsList) {
            @Override
            public void itemViewBindData(BaseRecyclerHolder viewHolder, int position, HomeNewDataBean itemData) {
                TextView tvName = viewHolder.findViewById(R.id.tv_station_name);
                TextView tvAddress = viewHolder.findViewById(R.id.tv_station_address);
                TextView tvJuLi = viewHolder.findViewById(R.id.tv_station_juli);
                tvName.setText(itemData.getStationName());
                tvAddress.setText(itemData.getAddress());
                int juLi = itemData.getJuLi();
                // Integer division drops the remainder: 2500 shows "2km", 1000 shows "1km", 999
                // shows "999m".
                if (juLi >= 1000) {
                    tvJuLi.setText((juLi / 1000) + "km");
                } else {
                    tvJuLi.setText(juLi + "m");
                }
            }
        };
        rvOils.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                //记录选择的加油站id，首页onResume时按id显示该站点
                CarOSApplication.setListIndex(oilsList.get(position).getId());
                finish();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // White status and navigation bars with dark status-bar icons.
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
