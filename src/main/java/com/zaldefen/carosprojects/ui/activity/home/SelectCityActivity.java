/*
 * Lets the user pick a service city from a list sent by the server, or see their current city
 * through a one-shot AMap location fix. onCreate creates the empty mData list and builds the
 * adapter over it. Each onResume posts to the city-list endpoint, refills mData in place and
 * redraws. Tapping a row stores the chosen code and name in CarOSApplication, posts a CityEvent on
 * the default EventBus and closes through ActivityCollector. Tapping the locate row starts a fresh
 * location client whose callback only updates the current-city label, not the stored selection.
 */
package com.zaldefen.carosprojects.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseRecyclerAdapter;
import com.zaldefen.carosprojects.base.BaseRecyclerHolder;
import com.zaldefen.carosprojects.bean.CityEvent;
import com.zaldefen.carosprojects.bean.CitySelectBean;
import com.zaldefen.carosprojects.customs.RecycleItemDecoration;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.utils.ActivityCollector;
import com.zaldefen.carosprojects.utils.Toast;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {


    Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayout llDingWei;
    private BaseRecyclerAdapter baseRecyclerAdapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter built in initUI keeps reading the same object.
     */
    private ArrayList<CitySelectBean> mData;
    private TextView tvCity;
    private TextView tvCityNow;
    /**
     * Overwritten by every row bind, so tvCity and cityName only hold the last bound row; the
     * click handler reads from mData instead.
     */
    private String cityName;
    private AMapLocationClient mLocationClient = null;
    /**
     * City name the caller passes under the "city" extra. It is shown as the current city until a
     * location fix replaces the label.
     */
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("选择城市", "");
        // Created before initUI because the adapter is constructed over this instance.
        mData = new ArrayList<>();
        city = getIntent().getStringExtra("city");
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here reloads the list each time the screen comes back to the foreground, not
        // only on first open.
        getData();
    }

    private void getData() {

        OkHttpUtils
                .post()
                .url("https://www.carservice.example:8877/index/list/getCityList")
                .build()
                .execute(new HttpCallBack<CitySelectBean>(CitySelectBean.class, false, this) {
                    @Override
                    public void onResponse(CitySelectBean response, int id) {
                        super.onResponse(response, id);
                        // A non-200 code shows the server message and returns before touching
                        // mData, so the previous list stays on screen.
                        if (response.getCode() != 200) {
                            Toast.show(SelectCityActivity.this, response.getMsg());
                            return;
                        }
                        // Only a non-empty list replaces the rows. For example, a 200 response
                        // with 15 cities swaps mData to those 15, while a null or empty data list
                        // keeps what was shown and still redraws.
                        if (response.getData() != null && response.getData().size() != 0) {
                            mData.clear();
                            mData.addAll(response.getData());
                        }
                        baseRecyclerAdapter.notifyDataSetChanged();


                    }
                });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //设置共同沉浸式样式
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initUI() {
        llDingWei = (LinearLayout) findViewById(R.id.ll_dingwei);
        llDingWei.setOnClickListener(this);

        tvCityNow = findViewById(R.id.tv_city);
        tvCityNow.setText(city);

        recyclerView = findViewById(R.id.ryv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleItemDecoration(this));
        baseRecyclerAdapter = new BaseRecyclerAdapter<CitySelectBean>(R.layout.item_city_select, mData) {
            @Override
            public void itemViewBindData(BaseRecyclerHolder viewHolder, int position, CitySelectBean itemData) {
                tvCity = viewHolder.findViewById(R.id.tv_city);
                cityName = itemData.getAreaName();
                tvCity.setText(cityName);
            }
        };
        recyclerView.setAdapter(baseRecyclerAdapter);
        baseRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Resets the stored list index to 0 before storing the new city code and name,
                // then posts the area name so subscribers can react.
                CarOSApplication.setListIndex(0);
                CarOSApplication.setCityCode(mData.get(position).getCityCode());
                CarOSApplication.setCityName(mData.get(position).getAreaName());
                EventBus.getDefault().post(new CityEvent(mData.get(position).getAreaName()));
                ActivityCollector.finishActivty();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dingwei:
                Location();
                break;
        }
    }

    /**
     * Each tap replaces the client: any earlier one that has not reported yet is destroyed first,
     * so only the newest request reaches onLocationChanged.
     */
    public void Location() {
        //销毁上一次尚未返回结果的定位客户端
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = null;
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

//获取一次定位结果
        mLocationOption.setOnceLocation(true);
//设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);

//设置不允许模拟位置
        mLocationOption.setMockEnable(false);

//设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);

        mLocationOption.setWifiActiveScan(true);
//设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 means success. Either way the client is stopped and destroyed.
        if (aMapLocation.getErrorCode() == 0) {
            // This local variable shadows the city field. Only the label changes; the field and
            // the stored selection keep their values.
            String city = aMapLocation.getCity();//城市信息
            tvCityNow.setText(city);

            //停止定位
            mLocationClient.stopLocation();

            //销毁定位客户端
            mLocationClient.onDestroy();
        } else {
            Toast.show(this, "定位失败！");
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and destroys a client that is still waiting for a fix when the screen closes.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

}
