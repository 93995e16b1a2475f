/*
 * Shows a paged, pull-to-refresh list of orders fetched from the server and lets pending orders be
 * paid from their row. getOrderCountList fills the shared orderList. A refresh, which also runs on
 * every resume, replaces the list, and a load more appends a page. It then notifies the adapter,
 * whose observer toggles the no-data view. Each pending row starts a countdown timer that is kept
 * both on the row's view tag and in countDownTimers, so rebinding and onDestroy can cancel it. The
 * pay button uses the order's pay type to choose an Alipay, WeChat or balance-password request.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseBean;
import com.zaldefen.carosprojects.base.BaseRecyclerAdapter;
import com.zaldefen.carosprojects.base.BaseRecyclerHolder;
import com.zaldefen.carosprojects.bean.OrderListBean;
import com.zaldefen.carosprojects.bean.WechatPayBean;
import com.zaldefen.carosprojects.dialog.PayPsdDialog;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.party3.alipay.AlipayTask;
import com.zaldefen.carosprojects.ui.activity.home.PayLoseActivity;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.FormatTimeUtil;
import com.zaldefen.carosprojects.utils.Md5Util;
import com.zaldefen.carosprojects.utils.Toast;
import com.zaldefen.carosprojects.wxapi.WxApiUtils;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Keeps the paging state and the list that backs the adapter; the text view fields are reassigned
 * from whichever row was bound most recently.
 */
public class MyOrderActivity extends BaseActivity {

    Toolbar toolbar;

    private TextView tvGoPay;
    private TextView tvPayState;
    private TextView tvMoney;
    private TextView tvOilsPin;
    private TextView tvOrderCode;
    private TextView tvZhanDian;
    /**
     * Holds the timer of the pending row bound last; every timer started is also added to
     * countDownTimers.
     */
    private CountDownTimer countDownTimer;
    /**
     * Running timers of pending rows, cancelled one by one when a row is rebound and all together
     * in onDestroy.
     */
    private ArrayList<CountDownTimer> countDownTimers = new ArrayList<>();
    /**
     * Milliseconds left in the ten-minute payment window of the row bound last.
     */
    private long remainingMillis;

    /**
     * Creation time of the row bound last, treated as epoch milliseconds because it is subtracted
     * from System.currentTimeMillis.
     */
    private long orderCreate;
    private String orderStatus;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Next page to request on load more; set to 2 after a refresh and incremented after each
     * load-more page that returns data.
     */
    private int mCurrPageNum;
    private View mNoDataLayout;
    /**
     * Shared with the adapter by reference, so it is only cleared or appended to and never
     * replaced.
     */
    private ArrayList<OrderListBean.DataBean.OrdersBean> orderList;
    private BaseRecyclerAdapter gvAdapter;

    /**
     * setContentView must run before the findViewById calls, and orderList must exist before
     * initUI hands it to the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar("我的订单", "");
        orderList = new ArrayList<>();
        mCurrPageNum = 1;
        initUI();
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

    /**
     * Reloads page 1 each time the screen returns to the foreground, so an order paid on another
     * screen shows its new status; this is also the first load, since onCreate fetches nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderCountList(1);
    }

    private void initUI() {

        mNoDataLayout = findViewById(R.id.no_data_view);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull-down asks for page 1 and replaces the list; pull-up asks for mCurrPageNum and
        // appends.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getOrderCountList(2);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getOrderCountList(1);
            }
        });

        RecyclerView rvView = (RecyclerView) findViewById(R.id.rv_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvView.setLayoutManager(linearLayoutManager);
        gvAdapter = new BaseRecyclerAdapter<OrderListBean.DataBean.OrdersBean>(R.layout.item_my_order, orderList) {
            @Override
            public void itemViewBindData(BaseRecyclerHolder viewHolder, int position, OrderListBean.DataBean.OrdersBean itemData) {

                TextView tvTime = (TextView) viewHolder.findViewById(R.id.tv_times);
                // These row views go into activity fields, so after binding they point at the row
                // bound last; the timer and click listener below rely on the local tvTimeSY and on
                // itemData instead.
                tvZhanDian = (TextView) viewHolder.findViewById(R.id.tv_zhandian);
                tvPayState = (TextView) viewHolder.findViewById(R.id.pay_state);
                tvOilsPin = (TextView) viewHolder.findViewById(R.id.tv_oils_pin);
                tvGoPay = (TextView) viewHolder.findViewById(R.id.tv_pay_go);
                tvOrderCode = (TextView) viewHolder.findViewById(R.id.tv_order_code);
                tvMoney = (TextView) viewHolder.findViewById(R.id.tv_money_more);
                TextView tvTimeSY = (TextView) viewHolder.findViewById(R.id.tv_times_sy);
                if (tvTimeSY.getTag() != null) {//取消该行上次绑定时的倒计时
                    ((CountDownTimer) tvTimeSY.getTag()).cancel();
                    // Removing the old timer keeps countDownTimers from growing each time a
                    // recycled row view is rebound.
                    countDownTimers.remove(tvTimeSY.getTag());
                }

                // Statuses "1" (completed) and "2" (pending payment) are rendered here; each
                // branch sets the visibility of the time, countdown and pay views itself because
                // the row view may be recycled from the other status.
                orderStatus = itemData.getOrderStatus();
                if ("1".equals(orderStatus) ) {
                    tvTimeSY.setVisibility(View.GONE);
                    tvTime.setVisibility(View.VISIBLE);
                    tvGoPay.setVisibility(View.GONE);
                    // The creation time in milliseconds is passed to the formatter as whole
                    // seconds, e.g. 5000123 becomes "5000".
                    String orderCreateTime = String.valueOf(itemData.getOrderCreateTime()/1000);
                    tvTime.setText("订单时间 " + FormatTimeUtil.formatTimeStamp2DateStr(orderCreateTime, "yyyy-MM-dd HH:mm:ss"));
                    tvPayState.setText("已完成");
                    tvPayState.setTextColor(getResources().getColor(R.color.xu_hua_xian));
                    orderCreate = itemData.getOrderCreateTime();
                    // The amount is divided by 100 and formatted with the 0.00 pattern, e.g. 1250
                    // gives 12.5 and is shown as 12.50.
                    String price = FormatNumberUtil.doubleFormat(String.valueOf(itemData.getOrderAmount()/100.00), "0.00");
                    tvMoney.setText(price);
                    tvMoney.setTextColor(getResources().getColor(R.color.black));
                    tvZhanDian.setText("站点：  " + itemData.getStationName());
                    tvOilsPin.setText("油品：  " + itemData.getOilNum() + "#");
                    tvOrderCode.setText("订单编号：  " + itemData.getOrderNumber());

                } else if ("2".equals(orderStatus)) {
                    tvTimeSY.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.GONE);
                    tvGoPay.setVisibility(View.VISIBLE);
                    tvPayState.setText("待支付");
                    tvPayState.setTextColor(getResources().getColor(R.color.order_daizhifu));
                    orderCreate = itemData.getOrderCreateTime();
                    long timeMillis = System.currentTimeMillis();
                    // The payment window is ten minutes from creation: an order created three
                    // minutes ago leaves 600000 - 180000 = 420000 ms.
                    remainingMillis = 10*60*1000 - (timeMillis - orderCreate);

                    // Ticks once per second; integer division floors the minutes, so 419000 ms
                    // left shows 6 minutes.
                    countDownTimer = new CountDownTimer(remainingMillis, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            //millisUntilFinished 剩余的时间
                            String minutesLeft  = String.valueOf(millisUntilFinished/1000/60);
                            tvTimeSY.setText("剩余时间：" + minutesLeft+"分钟");
                        }

                        @Override
                        public void onFinish() {
                        }
                    }.start();
                    // Stored on the view tag so that the next bind of this row view can find and
                    // cancel it.
                    tvTimeSY.setTag(countDownTimer);
                    countDownTimers.add(countDownTimer);
                    String price = FormatNumberUtil.doubleFormat(String.valueOf(itemData.getOrderAmount()/100.00), "0.00");
                    tvMoney.setText(price);
                    tvMoney.setTextColor(getResources().getColor(R.color.order_daizhifu));
                    // A new listener, with its own lazily created dialog, is set on every bind so
                    // that a click pays the order currently shown in the row.
                    tvGoPay.setOnClickListener(new View.OnClickListener() {
                        private PayPsdDialog payPsdDialog;

                        @Override
                        public void onClick(View v) {
                            // The pay type picks the channel; the amount sent is getPayAmount, not
                            // the order amount displayed in the row.
                            String payType = itemData.getPayType();
                            if ("1".equals(payType)) {//支付宝
                                reqPay(itemData.getOrderNumber(), itemData.getPayAmount());
                            } else if ("2".equals(payType)) {//微信
                                reqWechatPay(itemData.getOrderNumber(), itemData.getPayAmount());
                            } else if ("3".equals(payType)) {//余额
                                // The password dialog is built on the first balance-pay click and
                                // reused on later clicks of the same listener.
                                if (payPsdDialog == null) {
                                    payPsdDialog = new PayPsdDialog(MyOrderActivity.this, PayPsdDialog.DIALOG_PAY_PSD);
                                    payPsdDialog.setDialogBtnClickListener(new PayPsdDialog.IDialogBtnClickListener() {
                                        @Override
                                        public void onDialogLeftBtnClick() {
                                            String inputPsd = payPsdDialog.getInputContent();
                                            // Only the length is checked here; the input is hashed
                                            // in reqYuePay before it is sent.
                                            if(inputPsd.length()!=6){
                                                Toast.show(MyOrderActivity.this,"请输入6位数字密码！");
                                            }else{
                                                reqYuePay(itemData.getOrderNumber(), itemData.getPayAmount(), inputPsd);
                                            }
                                        }

                                        @Override
                                        public void onDialogRightBtnClick() {
                                            payPsdDialog.dismiss();
                                        }
                                    });
                                    payPsdDialog.show();
                                } else {
                                    payPsdDialog.show();
                                }
                            }
                        }
                    });
                    tvZhanDian.setText("站点：" + itemData.getStationName());
                    tvOilsPin.setText("油品：" + itemData.getOilNum() + "#");
                    tvOrderCode.setText("订单编号：" + itemData.getOrderNumber());
                }
            }
        };
        // Fires on notifyDataSetChanged after each load that reaches the adapter, and shows the
        // no-data view when the list is empty.
        gvAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (orderList.size() == 0) {//orderList是加载item布局的数据集合
                    mNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                }
            }
        });
        rvView.setAdapter(gvAdapter);

        //点击订单
        gvAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Paid orders (pay status "1") open the detail screen and all others open
                // PayLoseActivity; both receive the order number under the key "orderNumber".
                if ("1".equals(orderList.get(position).getPayStatus())) {//已支付
                    Intent detailIntent = new Intent(MyOrderActivity.this, MyOrderDetailActivity.class);
                    detailIntent.putExtra("orderNumber", orderList.get(position).getOrderNumber());
                    startActivity(detailIntent);
                } else {
                    Intent intent = new Intent(MyOrderActivity.this, PayLoseActivity.class);
                    intent.putExtra("orderNumber", orderList.get(position).getOrderNumber());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * A tag of 1 means refresh (always page 1) and a tag of 2 means load more (page mCurrPageNum),
     * with a page size of 10. Example: after a refresh mCurrPageNum is 2, so the next load more
     * requests page 2 and, on success, moves the counter to 3.
     */
    private void getOrderCountList(final int tag) {
        OkHttpUtils.post()
                .url("https://www.fuel-orders.example:8877/access/query/orders")
                .addParams("page", String.valueOf(tag == 1 ? 1 : mCurrPageNum))
                .addParams("pageSize", "10")
                .build()
                .execute(new HttpCallBack<OrderListBean>(OrderListBean.class, false, this) {
                    @Override
                    public void onResponse(OrderListBean response, int id) {
                        // On a non-200 code both refresh and load-more are finished, because which
                        // gesture started the request is not checked in this branch.
                        if (response.getCode() != 200) {
                            Toast.show(MyOrderActivity.this, response.getMsg());
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            switch (tag) {
                                case 1:
                                    // Null data leaves the current list as it is; an empty orders
                                    // list clears it, which makes the observer show the no-data
                                    // view.
                                    if (response.getData() != null) {
                                        orderList.clear();
                                        if (response.getData().getOrders().size() != 0) {
                                            orderList.addAll(response.getData().getOrders());
                                        }
                                    }
                                    smartRefreshLayout.finishRefresh();
                                    // Page 1 is now loaded, so the next load more asks for page 2.
                                    mCurrPageNum = 2;
                                    break;
                                case 2:
                                    smartRefreshLayout.finishLoadMore();
                                    // With null data the method returns before notifying the
                                    // adapter, and the page counter advances only when data
                                    // arrived.
                                    if (response.getData() != null) {
                                        orderList.addAll(response.getData().getOrders());
                                        mCurrPageNum++;
                                    } else {
                                        return;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Rebinds every row, which restarts the timers of pending rows, and
                            // runs the observer's no-data check.
                            gvAdapter.notifyDataSetChanged();
                        }
                    }

                    // After the base handler runs, both indicators are finished, so the spinner
                    // stops whichever one was active.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * 支付宝支付
     */
    private void reqPay(final String orderNumber, int payAmount) {
        // Asks the server for Alipay payment data for this order and amount, then passes it with
        // the order number to AlipayTask; a non-200 code only shows the server message.
        OkHttpUtils.post()
                .url("https://www.fuel-orders.example:8877/member/order/getAlipayBodyInfo")
                .addParams("orderNumber", orderNumber)
                .addParams("payAmount", payAmount + "")
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, true, MyOrderActivity.this) {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if (response.getCode() != 200) {
                            Toast.show(MyOrderActivity.this, response.getMsg());
                        } else {
                            String aliPayData = String.valueOf(response.getData());
                            new AlipayTask(MyOrderActivity.this, orderNumber).execute(aliPayData);
                        }
                    }
                });
    }

    /**
     * 微信支付
     */
    private void reqWechatPay(final String orderNumber, final int payAmount) {
        OkHttpUtils.post()
                .url("https://www.fuel-orders.example:8877/member/order/getWeixinPayPrepayId")
                .addParams("orderNumber", orderNumber)
                .addParams("payAmount", payAmount + "")
                .build()
                .execute(new HttpCallBack<WechatPayBean>(WechatPayBean.class, true, MyOrderActivity.this) {
                    @Override
                    public void onResponse(WechatPayBean response, int id) {
                        if (response.getCode() != 200) {
                            Toast.show(MyOrderActivity.this, response.getMsg());
                        } else {
                            // Null data ends the flow without a message; otherwise the installed
                            // WeChat app's supported API level is checked before paying.
                            WechatPayBean data = response.getData();
                            if (data != null) {
                                // 微信支付所需的最低SDK版本
                                if (WxApiUtils.getApi().getWXAppSupportAPI() < 570425345) {
                                    Toast.show(MyOrderActivity.this, "微信版本过低，不支持支付！");
                                } else {
                                    // Saves the order number in CarOSApplication before WeChat
                                    // payment starts.
                                    CarOSApplication.setOrderNumber(orderNumber);
                                    WxApiUtils.reqWxPayApi(data);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 余额支付
     */
    private void reqYuePay(final String orderNumber, final int payAmount, String inputStr) {
        // The password is sent only as its MD5 hex digest.
        String password = Md5Util.md5Hex(inputStr);
        OkHttpUtils.post()
                .url("https://www.fuel-orders.example:8877/member/order/balancePay")
                .addParams("orderNumber", orderNumber)
                .addParams("payAmount", payAmount + "")
                .addParams("payPwd", password)
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, false, MyOrderActivity.this) {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        super.onResponse(response, id);
                        // Both branches show the server message, so success and failure differ
                        // only in the text shown; the list is not reloaded here.
                        if (response.getCode() != 200) {
                            Toast.show(MyOrderActivity.this, response.getMsg());
                        } else {
                            Toast.show(MyOrderActivity.this, response.getMsg());
                        }
                    }
                });
    }

    /**
     * Cancels every timer still registered so that none keeps ticking against the views of a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (CountDownTimer timer : countDownTimers) {
            timer.cancel();
        }
    }
}
