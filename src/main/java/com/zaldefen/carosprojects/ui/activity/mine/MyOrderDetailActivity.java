/*
 * Shows the details of one fuel order. The order number arrives as an Intent extra, and each time
 * the screen resumes it is posted to the order endpoint and the reply is written into text views.
 * onCreate sets the layout and toolbar and binds the views in initUI, so the views exist before
 * onResume starts the request and before its callback fills them. Amounts come back as numbers
 * that are divided by 100 and shown with 元, and status codes are mapped to fixed Chinese labels. A
 * click on the help row shows a toast, and the two share targets pass the share fields to
 * ShareUtils.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.bean.GetOrderBean;
import com.zaldefen.carosprojects.dialog.GoUpPopupDialog;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.party3.mob.ShareUtils;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.FormatTimeUtil;
import com.zaldefen.carosprojects.utils.Toast;

/**
 * Description:我的订单详情页
 */
public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    private TextView shared;
    private TextView tvOrderNumber;
    private TextView tvStationName;
    private TextView tvSFMoney;
    private TextView tvPayState;
    private TextView tvOrderMoney;
    private TextView tvActionMoney;
    private TextView tvSDPrice;
    private TextView tvOilsNum;
    private TextView tvPayWay;
    private TextView tvOrderTime;
    /**
     * Order key taken from the launching Intent's "orderNumber" extra; it is re-read on every
     * resume and sent as the request parameter.
     */
    private String orderNumber;
    private LinearLayout llCZPro;
    private TextView tvOrderHS;
    /**
     * Share popup; it is only dismissed here, after a share action, and only when non-null.
     */
    private GoUpPopupDialog mShareDialog;
    /**
     * Title, remarks, picUrl and url are passed unchanged to ShareUtils.showShare by both share
     * click cases.
     */
    private String title;
    private String remarks;
    private String picUrl;
    private String url;
    private TextView tvOrderFP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar("订单详情", "");
        // The toolbar title view is registered with this activity as its click listener.
        shared = (TextView) findViewById(R.id.toolbar_title);
        shared.setOnClickListener(this);
        // Views must be bound here, before onResume, because the request callback writes into
        // them.
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the extra in onResume rather than in onCreate means every return to this screen
        // refetches the order and refreshes all fields.
        orderNumber = getIntent().getStringExtra("orderNumber");
        getOrderInfo(orderNumber);
    }

    private void getOrderInfo(String orderNumber) {
        OkHttpUtils
                .post()
                .url("https://api.fuelapp.example:8877/member/order/getOrder")
                .addParams("orderNumber", orderNumber)
                .build()
                .execute(new HttpCallBack<GetOrderBean>(GetOrderBean.class, false, this) {
                    @Override
                    public void onResponse(GetOrderBean response, int id) {
                        super.onResponse(response, id);
                        // Only code 200 updates the views; any other code shows the server message
                        // as a toast and leaves the previous text in place.
                        if (response.getCode() == 200) {
                            final String orderNumber = response.getData().getOrderNumber();
                            final long orderCreateTime = response.getData().getOrderCreateTime();
                            final double payAmount = response.getData().getPayAmount();
                            final double orderAmount = response.getData().getOrderAmount();
                            final String payType = response.getData().getPayType();
                            final String payStatus = response.getData().getPayStatus();
                            final String oilNum = response.getData().getOilNum();

                            // This is parsed before any view is touched, so a null or non-numeric
                            // reduction throws here and none of the fields are updated.
                            final double activityReduction = Double.parseDouble(response.getData().getActivityReduction());
                            final String stationName = response.getData().getStationName();
                            final String extractedCode = response.getData().getExtractedCode();
                            String drawBillStatus = response.getData().getDrawBillStatus();
                            // Values other than "0" and "1" leave the invoice label unchanged.
                            if ("0".equals(drawBillStatus)) {
                                tvOrderFP.setText("未开");
                            } else if ("1".equals(drawBillStatus)) {
                                tvOrderFP.setText("已开");
                            }
                            tvOrderHS.setText(extractedCode);
                            tvOrderNumber.setText(orderNumber);
                            tvStationName.setText(stationName);
                            // Any payStatus other than "1", including null, is shown as a failed
                            // transaction.
                            if ("1".equals(payStatus)) {
                                tvPayState.setText("交易成功");
                            } else {
                                tvPayState.setText("交易失败");
                            }

                            // Unknown payType values leave the payment-method text as it was.
                            if ("1".equals(payType)) {
                                tvPayWay.setText("支付宝支付");
                            } else if ("2".equals(payType)) {
                                tvPayWay.setText("微信支付");
                            } else if ("3".equals(payType)) {
                                tvPayWay.setText("余额支付");
                            }

                            // Each amount is divided by 100 and formatted with the "0.00" pattern,
                            // so an orderAmount of 12345 becomes 123.45 and then 123.45元. Both
                            // this view and tvOrderMoney take orderAmount, while payAmount goes to
                            // tvSDPrice and the reduction to tvActionMoney.
                            tvSFMoney.setText(FormatNumberUtil.doubleFormat(String.valueOf(orderAmount/100), "0.00") + "元");
                            tvOrderMoney.setText(FormatNumberUtil.doubleFormat(String.valueOf(orderAmount/100), "0.00") + "元");
                            tvOilsNum.setText(oilNum + "#");
                            tvActionMoney.setText(FormatNumberUtil.doubleFormat(String.valueOf(activityReduction/100), "0.00") + "元");
                            tvSDPrice.setText(FormatNumberUtil.doubleFormat(String.valueOf(payAmount/100), "0.00") + "元");
                            // orderCreateTime is divided by 1000 as a long before formatting, so
                            // 1500000000999 is passed as "1500000000" and the remainder is
                            // dropped.
                            tvOrderTime.setText(FormatTimeUtil.formatTimeStamp2DateStr(String.valueOf(orderCreateTime / 1000), "yyyy-MM-dd HH:mm:ss"));
                        } else {
                            Toast.show(MyOrderDetailActivity.this, response.getMsg());
                        }
                    }
                });
    }

    private void initUI() {
        tvStationName = (TextView) findViewById(R.id.tv_station_name);
        tvSFMoney = (TextView) findViewById(R.id.tv_sf_money);
        tvPayState = (TextView) findViewById(R.id.tv_pay_state);
        tvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        tvActionMoney = (TextView) findViewById(R.id.tv_action_money);
        tvSDPrice = (TextView) findViewById(R.id.tv_sf_price);
        tvPayWay = (TextView) findViewById(R.id.tv_pat_way);
        tvOilsNum = (TextView) findViewById(R.id.tv_oils_num);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        llCZPro = (LinearLayout) findViewById(R.id.ll_cz_pro);
        llCZPro.setOnClickListener(this);
        tvOrderHS = (TextView) findViewById(R.id.tv_order_number_hs);
        tvOrderFP = (TextView) findViewById(R.id.tv_order_number_fp);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Status and navigation bars are set to white with dark status-bar text, and
        // fitsSystemWindows keeps the content out from under them.
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_white).navigationBarColor(R.color.bg_white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cz_pro:
                Toast.show(this,"常见问题");
                break;
            case R.id.tv_friends_circle:
                //朋友圈
                ShareUtils.showShare(this, title, remarks, picUrl, url, "微信朋友圈");
                if (mShareDialog != null) {
                    mShareDialog.dismiss();
                }
                break;
            case R.id.tv_wechat:
                //微信好友
                ShareUtils.showShare(this, title, remarks, picUrl, url, "微信好友");
                if (mShareDialog != null) {
                    mShareDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
