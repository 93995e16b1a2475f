/*
 * Lists points-redemption orders built from four MyOrderBean entries that getData assembles
 * locally rather than fetches. onCreate fills orderList first, then initUI binds it to a
 * RecyclerView through a BaseRecyclerAdapter. Each row is styled by its pay-state string. A
 * registered data observer switches between the list and a no-data view.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseRecyclerAdapter;
import com.zaldefen.carosprojects.base.BaseRecyclerHolder;
import com.zaldefen.carosprojects.bean.MyOrderBean;

import java.util.ArrayList;

public class IntegralOrderActivity extends BaseActivity {

    private View mNoDataLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private BaseRecyclerAdapter gvAdapter;
    /**
     * Shared with the adapter created in initUI; the rows shown are whatever this list holds when
     * the adapter reads it.
     */
    private ArrayList<MyOrderBean> orderList = new ArrayList<>();
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_order);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("积分订单", "");

        orderList = new ArrayList<>();
        // Must run before initUI: the adapter is built over orderList and is not notified
        // afterwards.
        getData();
        initUI();
    }

    /**
     * Appends four rows to orderList, creating the list first if it is null; calling it again
     * would add four more rows rather than replace the existing ones.
     */
    private void getData() {
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        MyOrderBean myOrderBean = new MyOrderBean();
        // Rows 0 and 1 use pay state "1" and rows 2 and 3 use "2", so both row styles appear;
        // their amounts are "100", "130", "200" and "1".
        myOrderBean.setTimes("2012-12-12 12:12");
        myOrderBean.setPayState("1");
        myOrderBean.setZhanDian("示例加油站");
        myOrderBean.setOilsPin("");
        myOrderBean.setGoPay("");
        myOrderBean.setOrderCode("ADFDSGADSGW4E5435565");
        myOrderBean.setMoney("100");

        MyOrderBean myOrderBean1 = new MyOrderBean();
        myOrderBean1.setTimes("2012-12-12 12:12");
        myOrderBean1.setPayState("1");
        myOrderBean.setOilsPin("");
        myOrderBean.setGoPay("");
        myOrderBean1.setZhanDian("示例加油站");
        myOrderBean1.setOrderCode("ADFDSGADSGW4E5435565");
        myOrderBean1.setMoney("130");

        MyOrderBean myOrderBean2 = new MyOrderBean();
        myOrderBean2.setTimes("4534534534");
        myOrderBean2.setPayState("2");
        myOrderBean.setOilsPin("");
        myOrderBean.setGoPay("");
        myOrderBean2.setZhanDian("示例加油站");
        myOrderBean2.setOrderCode("ADFDSGADSGW4E5435565");
        myOrderBean2.setMoney("200");

        MyOrderBean myOrderBean3 = new MyOrderBean();
        myOrderBean3.setTimes("324324234");
        myOrderBean3.setPayState("2");
        myOrderBean.setOilsPin("");
        myOrderBean.setGoPay("");
        myOrderBean3.setZhanDian("示例加油站");
        myOrderBean3.setOrderCode("ADFDSGADSGW4E5435565");
        myOrderBean3.setMoney("1");

        orderList.add(myOrderBean);
        orderList.add(myOrderBean1);
        orderList.add(myOrderBean2);
        orderList.add(myOrderBean3);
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
        // The refresh layout and this no-data view are the two alternatives that the observer
        // below toggles.
        mNoDataLayout = findViewById(R.id.no_data_view);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        RecyclerView rvView = (RecyclerView) findViewById(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(this));
        // Each bind looks up the five text views afresh through the holder and sets their text and
        // colour from itemData.
        gvAdapter = new BaseRecyclerAdapter<MyOrderBean>(R.layout.item_integral_order, orderList) {
            @Override
            public void itemViewBindData(BaseRecyclerHolder viewHolder, int position, MyOrderBean itemData) {
                TextView tvOrderCode = viewHolder.findViewById(R.id.tv_order_code);
                TextView tvPayState = viewHolder.findViewById(R.id.pay_state);
                TextView tvShopName = viewHolder.findViewById(R.id.tv_shop_name);
                TextView tvPayNum = viewHolder.findViewById(R.id.tv_pay_number);
                TextView tvTime = viewHolder.findViewById(R.id.tv_time);
                // Pay state decides the row style. "1" gives a redeemed row: 已兑换 in login_end
                // colour, the time under the 兑换时间 label, and primary text colour. "2" gives a
                // pending row: 待兑换 in order_daizhifu colour, the times value under the 兑换编码 label,
                // and black text. Any other value sets only the order code.
                String s = itemData.getPayState();
                if ("1".equals(s)) {
                    tvTime.setText("兑换时间：" + itemData.getTimes());
                    tvPayState.setTextColor(getResources().getColor(R.color.login_end));
                    tvShopName.setText(itemData.getZhanDian());
                    tvPayNum.setText(itemData.getMoney());
                    tvShopName.setTextColor(getResources().getColor(R.color.text_color_pri));
                    tvPayNum.setTextColor(getResources().getColor(R.color.text_color_pri));
                    tvPayState.setText("已兑换");
                } else if ("2".equals(s)) {
                    tvTime.setText("兑换编码：" + itemData.getTimes());
                    tvPayState.setTextColor(getResources().getColor(R.color.order_daizhifu));
                    tvShopName.setText(itemData.getZhanDian());
                    tvPayNum.setText(itemData.getMoney());
                    tvShopName.setTextColor(getResources().getColor(R.color.black));
                    tvPayNum.setTextColor(getResources().getColor(R.color.black));
                    tvPayState.setText("待兑换");
                }
                // This is set outside the branch, so every row shows its order code whatever its
                // pay state.
                tvOrderCode.setText(itemData.getOrderCode());
            }
        };
        // Fires when the adapter reports a whole-data change. For example, an empty orderList
        // hides the refresh layout and shows mNoDataLayout, while four rows do the reverse.
        gvAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Checks orderList itself rather than the adapter's item count, so it relies on
                // the adapter being built over this same list.
                if (orderList.size() == 0) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                }
            }
        });
        rvView.setAdapter(gvAdapter);
    }


}
