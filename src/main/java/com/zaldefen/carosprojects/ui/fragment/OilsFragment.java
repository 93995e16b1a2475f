/*
 * Shows a paged list of fuel discount coupons loaded from the coupon list endpoint and, when the
 * shared CarOSApplication status is 1, lets the user pick one for the current order. onResume
 * pulls the order amount, the status and the useOils value from CarOSApplication. These drive both
 * how each card is coloured during binding and whether a tap is accepted. getData fills the shared
 * oilsList that backs the adapter, while mCurrPageNum tracks the next page, and a data observer
 * swaps between the list and the empty view after each notifyDataSetChanged. A pick or the decline
 * button writes its result back into CarOSApplication before leaving, and onDestroy resets the
 * status and amount to 0.
 */
package com.zaldefen.carosprojects.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fang.dashview.DashView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.base.BaseFragment;
import com.zaldefen.carosprojects.base.BaseRecyclerAdapter;
import com.zaldefen.carosprojects.base.BaseRecyclerHolder;
import com.zaldefen.carosprojects.bean.selectOilsBean;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.ui.activity.mine.MyCarQuanActivity;
import com.zaldefen.carosprojects.utils.ActivityCollector;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.Toast;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * @Project: CarOSProjects
 * @Package: com.zaldefen.carosprojects.ui.fragment
 * @Description: 加油优惠
 */
public class OilsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Like currency, disable, fullAmount and imgUserStaue below, this is overwritten on every
     * bind, so after a layout pass it holds the values of the last card bound, not of any chosen
     * coupon.
     */
    private String areaName;
    private String currency;
    private String disable;
    private int fullAmount;
    private ImageView imgUserStaue;
    private BaseRecyclerAdapter gvAdapter;
    /**
     * Next page number to request on load-more; it is set to 2 after a first-page refresh and
     * incremented after each load-more that returns data.
     */
    private int mCurrPageNum;
    /**
     * Backing list shared with the adapter by reference, so getData mutates it in place and then
     * notifies the adapter.
     */
    private ArrayList<selectOilsBean.ListBean> oilsList;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout llBtnQuan;
    /**
     * Copied from CarOSApplication in onResume; the value 1 enables picking a coupon, and any
     * other value shows the list read-only.
     */
    private int onStatue;
    /**
     * Order amount in whole currency units, compared against fullAmount divided by 100.
     */
    private double orderMoney;
    private View mNoDataLayout;
    private String useOils;
    private View mView;

    /**
     * Puts the title in the arguments under the key "Equipment"; nothing in this class reads it
     * back.
     */
    public static OilsFragment newInstance(String title) {
        OilsFragment fragment = new OilsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Equipment", title);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_oils, container, false);
        oilsList = new ArrayList<>();
        // Paging starts at 1, so the first load from onResume asks for page 1.
        mCurrPageNum = 1;
        initUI(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shared state is re-read on every resume, so a value changed elsewhere while the fragment
        // was paused is used by the next bind and click.
        orderMoney = CarOSApplication.getOrderMoney();
        onStatue = CarOSApplication.getOnStatue();
        useOils = CarOSApplication.getUseOils();
        if (onStatue != 1) {
            llBtnQuan.setVisibility(View.GONE);
        }
        // Loads page mCurrPageNum with tag 2, which appends to oilsList rather than replacing it;
        // on the first resume that page is 1.
        getData(2);

    }

    private void initUI(View view) {
        mNoDataLayout = mView.findViewById(R.id.no_data_view);
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refresh_layout);
        llBtnQuan = (LinearLayout) mView.findViewById(R.id.ll_btn_noused);
        llBtnQuan.setOnClickListener(this);
        // 设置刷新数据监听
        mRefreshLayout
                .setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                        // Load-more appends the page held in mCurrPageNum.
                        getData(2);
                    }

                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                        // Pull-to-refresh restarts at page 1 and replaces the list.
                        getData(1);
                    }

                });

        RecyclerView rvView = (RecyclerView) view.findViewById(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row inflates item_oils_quan_card, and every branch below sets all the colours and
        // visibilities, so a recycled row never keeps the previous card's look.
        gvAdapter = new BaseRecyclerAdapter<selectOilsBean.ListBean>(R.layout.item_oils_quan_card, oilsList) {

            @Override
            public void itemViewBindData(BaseRecyclerHolder viewHolder, int position, selectOilsBean.ListBean realEntity) {
                areaName = realEntity.getAreaName();
                String couponName = realEntity.getCouponName();
                currency = realEntity.getCurrency();
                disable = realEntity.getDisable();
                String endTime = realEntity.getEndTime();
                fullAmount = realEntity.getFullAmount();
                int reduction = realEntity.getReduction();
                boolean timeOut = realEntity.isTimeOut();
                TextView tvJianMoney = (TextView) viewHolder.findViewById(R.id.tv_money);
                TextView tvTime = (TextView) viewHolder.findViewById(R.id.tv_time);
                TextView tvManMoney = (TextView) viewHolder.findViewById(R.id.tv_man_money);
                TextView tvCouponName = (TextView) viewHolder.findViewById(R.id.tv_coupon_name);
                TextView tvAreaName = (TextView) viewHolder.findViewById(R.id.tv_area_name);
                imgUserStaue = (ImageView) viewHolder.findViewById(R.id.img_user_statue);
                DashView dvViewGuo = (DashView) viewHolder.findViewById(R.id.dv_view_guo);
                DashView dvViewNoGuo = (DashView) viewHolder.findViewById(R.id.dv_view_noguo);
                View viewLine = viewHolder.findViewById(R.id.view_line);
                // Keeps only the text before the first space, which is the date part when endTime
                // holds a date and a time separated by a space.
                String[] split = endTime.split(" ");
                tvTime.setText("过期时间：" + split[0]);
                // Currency "1" means any partner station and "0" a station in areaName; any other
                // value sets no text, so a recycled row keeps whatever it showed before.
                if ("1".equals(currency)) {
                    tvAreaName.setText("适用于所有平台合作加油站");
                } else if ("0".equals(currency)) {
                    tvAreaName.setText("适用于" + areaName + "中正石油");
                }
                // Amounts arrive in cents, so a reduction of 550 becomes 5.5 before formatting.
                String reductionStr = FormatNumberUtil.doubleFormat(reduction / 100.0);
                tvJianMoney.setText("￥" + reductionStr);
                // Integer division drops the cents, so a fullAmount of 10050 shows as 100.
                String fullAmountStr = String.valueOf(fullAmount / 100);
                tvManMoney.setText("满" + fullAmountStr + "元可使用");
                tvCouponName.setText(couponName);


                // In picking mode a card is drawn active only when the same conditions the tap
                // handler checks all hold, so the colours match what a tap will accept.
                if (onStatue == 1) {
                    if (!timeOut) {
                        imgUserStaue.setVisibility(View.GONE);
                    } else {
                        imgUserStaue.setVisibility(View.VISIBLE);
                    }
                    // Example: a fullAmount of 20000 gives a threshold of 200, so an orderMoney of
                    // 199.5 greys the card even when disable is "0" and the coupon has not timed
                    // out.
                    if ("0".equals(disable)
                            && orderMoney >= (fullAmount / 100) && !timeOut && !"0".equals(useOils)) {
                        tvCouponName.setTextColor(getResources().getColor(R.color.suc_pay_text));
                        tvJianMoney.setTextColor(getResources().getColor(R.color.xu_hua_xian));
                        viewLine.setBackgroundColor(getResources().getColor(R.color.xu_hua_xian));
                        dvViewGuo.setVisibility(View.GONE);
                        dvViewNoGuo.setVisibility(View.VISIBLE);
                    } else {
                        tvJianMoney.setTextColor(getResources().getColor(R.color.my_wallet_color));
                        viewLine.setBackgroundColor(getResources().getColor(R.color.my_wallet_color));
                        tvCouponName.setTextColor(getResources().getColor(R.color.my_wallet_color));
                        dvViewGuo.setVisibility(View.VISIBLE);
                        dvViewNoGuo.setVisibility(View.GONE);
                    }
                } else {
                    // Outside picking mode only expiry decides the look: expired cards are greyed
                    // and the status image is shown.
                    if (timeOut) {
                        tvJianMoney.setTextColor(getResources().getColor(R.color.my_wallet_color));
                        viewLine.setBackgroundColor(getResources().getColor(R.color.my_wallet_color));
                        dvViewGuo.setVisibility(View.VISIBLE);
                        dvViewNoGuo.setVisibility(View.GONE);
                        imgUserStaue.setVisibility(View.VISIBLE);
                        tvCouponName.setTextColor(getResources().getColor(R.color.my_wallet_color));
                    } else {
                        dvViewGuo.setVisibility(View.GONE);
                        dvViewNoGuo.setVisibility(View.VISIBLE);
                        imgUserStaue.setVisibility(View.GONE);
                        tvJianMoney.setTextColor(getResources().getColor(R.color.xu_hua_xian));
                        viewLine.setBackgroundColor(getResources().getColor(R.color.xu_hua_xian));
                        tvCouponName.setTextColor(getResources().getColor(R.color.suc_pay_text));
                    }
                    // Hidden again on every bind in browse mode, matching what onResume does.
                    llBtnQuan.setVisibility(View.GONE);
                }

            }
        };
        // Only onChanged is overridden, so the empty view updates after notifyDataSetChanged calls
        // such as the one in getData, but not after range notifications.
        gvAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (oilsList.size() == 0) {
                    mRefreshLayout.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                }
            }
        });
        rvView.setAdapter(gvAdapter);


        gvAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (onStatue == 1) {
                    boolean timeOut = oilsList.get(position).isTimeOut();
                    String disable = oilsList.get(position).getDisable();
                    // A coupon whose disable is not "0" is ignored silently, while an enabled one
                    // that fails the amount, expiry or useOils check gets a toast.
                    if ("0".equals(disable)) {
                        if (orderMoney >= (oilsList.get(position).getFullAmount() / 100) && !timeOut && !"0".equals(useOils)) {
                            String id = String.valueOf(oilsList.get(position).getId());
                            // The reduction is stored as text, e.g. 550 cents gives 5.5 passed
                            // through doubleFormatOne, and the full amount is stored in whole
                            // units with the cents dropped.
                            double reductions = oilsList.get(position).getReduction() / 100.0;
                            String reduction = String.valueOf(FormatNumberUtil.doubleFormatOne(reductions));
                            int fullAmount = oilsList.get(position).getFullAmount();
                            CarOSApplication.setYhId(id);
                            CarOSApplication.setYhReduction(reduction);
                            CarOSApplication.setFullAmount(fullAmount / 100);
                            // The choice is handed over only through the CarOSApplication setters
                            // above before MyCarQuanActivity is finished.
                            ActivityCollector.finishActivty(MyCarQuanActivity.class);
                        } else {
                            Toast.show(getContext(), "该优惠券不能使用");
                        }
                    }
                } else {
                    // Outside picking mode a tap only keeps the decline button hidden.
                    llBtnQuan.setVisibility(View.GONE);
                }
            }
        });
    }

    // tag 1: refresh from the first page, tag 2: load the next page
    private void getData(final int tag) {
        // Tag 1 always asks for page 1; any other tag uses mCurrPageNum.
        int page;
        if (tag == 1) {
            page = 1;
        } else {
            page = mCurrPageNum;
        }
        // Each request asks for 10 items of the chosen page, and the body is parsed into
        // selectOilsBean.
        OkHttpUtils.post().url("https://api.carservice.example:8877/member/coupon/getCouponList")
                .addParams("page", String.valueOf(page))
                .addParams("pageSize", "10")
                .build()
                .execute(new HttpCallBack<selectOilsBean>(selectOilsBean.class, false, getContext()) {

                    @Override
                    public void onResponse(selectOilsBean response, int id) {
                        // On a non-200 code only the message is toasted; the list, the page
                        // counter and the refresh indicators are left as they are.
                        if (response.getCode() != 200) {
                            Toast.show(getContext(), response.getMsg());
                        } else {
                            switch (tag) {
                                case 1:
                                    // An empty first page clears the old items too.
                                    if (response.getData() != null) {
                                        // Replacement happens only when data is present; a null
                                        // data leaves the previous items in place and still resets
                                        // paging to page 2.
                                        oilsList.clear();
                                        oilsList.addAll(response.getData().getList());
                                    }
                                    mRefreshLayout.finishRefresh();
                                    mCurrPageNum = 2;
                                    break;
                                case 2:
                                    // The page counter advances only when data came back, so a
                                    // null data retries the same page on the next load-more.
                                    if (response.getData() != null) {
                                        oilsList.addAll(response.getData().getList());
                                        mCurrPageNum++;
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        mRefreshLayout.finishLoadMore();
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Triggers the observer registered in initUI, which swaps in the empty
                            // view when oilsList is empty.
                            gvAdapter.notifyDataSetChanged();

                        }


                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Both indicators are stopped because this one callback serves refresh and
                        // load-more alike.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the picking status and the order amount, so the next opening starts in browse
        // mode unless they are set again.
        CarOSApplication.setOnStatue(0);
        CarOSApplication.setOrderMoney(0.0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_noused:
                // Clears any previously chosen coupon, so declining leaves no id, reduction or
                // threshold behind.
                CarOSApplication.setYhId("");
                CarOSApplication.setYhReduction("");
                CarOSApplication.setFullAmount(0);
                ActivityCollector.finishActivty();
                break;
            default:
                break;
        }
    }
}
