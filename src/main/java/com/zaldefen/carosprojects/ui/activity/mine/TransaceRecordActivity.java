/*
 * Shows the user's transaction records in a list with sticky section headers. One shared list
 * backs both the header data and the body data of the adapter, so a reload only needs to refill
 * that list and notify the adapter. Records are fetched once when the screen is created. A 200
 * reply replaces the list contents; any other code shows the server message and leaves the list as
 * it was.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.adapter.MainAdapter;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.bean.GetRecordBean;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.http.HttpConstant;
import com.zaldefen.carosprojects.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 交易记录（按月份分组）
 */

public class TransaceRecordActivity extends BaseActivity {

    Toolbar toolbar;
    private StickyListHeadersListView listView;
    private MainAdapter mainAdapter;
    /**
     * Created before initUI so the adapter receives a live reference. This same instance must be
     * changed in place, not reassigned, or the adapter would keep the old list.
     */
    private List<GetRecordBean.DataBean.OrdersBean> recordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transace_record);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("交易记录", "");
        recordList = new ArrayList<>();
        initUI();
        getRecordData();
    }

    private void initUI() {
        listView = findViewById(R.id.list_view);
        mainAdapter = new MainAdapter(this);
        //分组头与内容使用同一列表，分组头按月份区分
        mainAdapter.setHeadList(recordList);
        mainAdapter.setBodyList(recordList);
        listView.setAdapter(mainAdapter);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void getRecordData() {
        OkHttpUtils.post()
                .url(HttpConstant.GET_RECORDS_LIST)
                .build()
                .execute(new HttpCallBack<GetRecordBean>(GetRecordBean.class, true, this) {
                    @Override
                    public void onResponse(GetRecordBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(TransaceRecordActivity.this, response.getMsg());
                        } else {
                            // Cleared before adding so a reload replaces rows instead of appending
                            // them. A reply with missing data or orders leaves an empty list.
                            recordList.clear();
                            if (response.getData() != null && response.getData().getOrders() != null) {
                                recordList.addAll(response.getData().getOrders());
                            }
                            // Called even when the list ends up empty, so old rows disappear.
                            mainAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
