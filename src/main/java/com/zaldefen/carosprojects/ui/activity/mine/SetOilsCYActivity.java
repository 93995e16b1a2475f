/*
 * Lets the user pick a preferred fuel grade. onCreate shows the current grade from the usedOil
 * extra, then fetches the available grades; the response fills oilsList and a parallel nameList
 * that backs the ListView. Tapping a row stores its grade in selectOil and posts it to the update
 * endpoint. On code 200 the grade is saved under "usedOil" in SPHelper, a toast confirms it and
 * the screen closes; any other code shows the server's message.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseBean;
import com.zaldefen.carosprojects.bean.GetUserdOilsListBean;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.http.HttpConstant;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置常用油品
 */

public class SetOilsCYActivity extends BaseActivity {

    Toolbar toolbar;
    private TextView tvUsedOil;
    private ListView lvOils;

    private String usedOil;
    /**
     * Set on each tap and read again in the update callback to save it locally.
     */
    private String selectOil;
    private List<GetUserdOilsListBean> oilsList;
    /**
     * Kept aligned with oilsList by index: entry i shows the grade of oilsList item i with a "#"
     * suffix.
     */
    private ArrayList<String> nameList;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_oils_cy);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("常用油品", "");
        usedOil = getIntent().getStringExtra("usedOil");
        oilsList = new ArrayList<>();
        nameList = new ArrayList<>();
        // initUI runs first so the adapter exists before the response can call
        // notifyDataSetChanged.
        initUI();
        getOilsListData();
    }

    private void initUI() {
        tvUsedOil = findViewById(R.id.tv_used_oil);
        // Treats the literal text "null" the same as a missing value.
        if (StringUtils.isEmpty(usedOil) || "null".equals(usedOil)) {
            tvUsedOil.setText("请设置常用油品号");
        } else {
            tvUsedOil.setText("当前常用油品：" + usedOil + "#");
        }
        lvOils = findViewById(R.id.lv_oils);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nameList);
        lvOils.setAdapter(adapter);
        lvOils.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid here because nameList and oilsList are rebuilt together
                // from the same response.
                selectOil = oilsList.get(position).getOilNumber();
                updateUsedOil();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true) //解决ToolBar遮挡状态栏
                .statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 获取可选油品列表
     */
    private void getOilsListData() {
        OkHttpUtils.post()
                .url(HttpConstant.GETUSERD_OILS_LIST)
                .build()
                .execute(new HttpCallBack<GetUserdOilsListBean>(GetUserdOilsListBean.class, false, this) {
                    @Override
                    public void onResponse(GetUserdOilsListBean response, int id) {
                        super.onResponse(response, id);
                        // Only code 200 counts as success; any other code shows the server's msg.
                        if (response.getCode() != 200) {
                            Toast.show(SetOilsCYActivity.this, response.getMsg());
                        } else if (response.getData() != null) {
                            oilsList.clear();
                            oilsList.addAll(response.getData());
                            nameList.clear();
                            for (GetUserdOilsListBean bean : oilsList) {
                                // E.g. a grade of "92" is listed as "92#".
                                nameList.add(bean.getOilNumber() + "#");
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 更新常用油品
     */
    private void updateUsedOil() {
        OkHttpUtils.post()
                .url(HttpConstant.UPDATE_USERD_LIST)
                .addParams("usedOil", selectOil)
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, false, this) {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(SetOilsCYActivity.this, response.getMsg());
                        } else {
                            // Saved locally only after the server has accepted the change.
                            SPHelper.setSimpleKeyValue(SetOilsCYActivity.this, "usedOil", selectOil);
                            Toast.show(SetOilsCYActivity.this, "设置常用油品成功");
                            SetOilsCYActivity.this.finish();
                        }
                    }
                });
    }
}
