/*
 * Lets a user top up a wallet: it shows the user's avatar, name and balance, four preset amounts
 * in a grid, a free-entry amount field, and a choice of Alipay or WeChat. Each resume reloads the
 * profile and resets the presets. Paying first creates a recharge order from the entered amount in
 * cents. From the returned order it then requests either an Alipay order body, which goes to
 * AlipayTask, or WeChat prepay data, which goes to WxApiUtils. A shared flag lets the amount
 * field's watcher tell a grid pick from typing.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.adapter.PriceGridAdapter;
import com.zaldefen.carosprojects.adapter.RechargeGridAdapter;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseBean;
import com.zaldefen.carosprojects.bean.CreateCZOrderBean;
import com.zaldefen.carosprojects.bean.OCodeBean;
import com.zaldefen.carosprojects.bean.OilsEngineListBean;
import com.zaldefen.carosprojects.bean.UserInfoBean;
import com.zaldefen.carosprojects.bean.WechatPayBean;
import com.zaldefen.carosprojects.customs.CircleImageView;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.party3.alipay.AlipayTask;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.ImageUtils;
import com.zaldefen.carosprojects.utils.MoneyEditUtils;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;
import com.zaldefen.carosprojects.wxapi.WxApiUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<OilsEngineListBean> mList;
    Toolbar toolbar;
    private TextView tvRechargeNotes;
    private RelativeLayout rlAlipay;
    private RelativeLayout rlWechat;
    private ImageView imgAlipay;
    private ImageView imgWechat;
    private TextView btnPay;
    /**
     * 1 selects Alipay and 2 selects WeChat. Alipay is the default, matching the check images set
     * in initUI. The value is sent as payType when the order is created and read again when the
     * order response arrives.
     */
    int payType = 1;
    /**
     * Recharge number of the most recently created order, passed on to the Alipay or WeChat
     * request.
     */
    private String orderNumber;
    private TextView tvUserName;
    private TextView tvUserAmunt;
    private CircleImageView imgUser;
    private RechargeGridAdapter codeGridAdapter;
    /**
     * Amount in cents as returned by the server for the created order, not the value the user
     * typed.
     */
    private int payAmount;//充值金额
    private EditText etMoney;//充值金额文本
    private PriceGridAdapter priceGridAdapter;//预设金额适配器
    /**
     * Preset amounts for the grid. The list is created in onCreate before initUI hands it to the
     * adapter, and getPriceData refills this same object in place.
     */
    private ArrayList<OCodeBean> priceList;//金额
    /**
     * Set just before the grid writes a preset into etMoney, so the text watcher treats that
     * change as a pick instead of as typing; the watcher resets it to false.
     */
    private boolean isTrueSel = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initToolbar("我的钱包", "充值说明");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar_title view serves as the notes link: clicking it reaches onClick, which
        // opens RechargeSpeakActivity.
        tvRechargeNotes = (TextView) findViewById(R.id.toolbar_title);
        tvRechargeNotes.setOnClickListener(this);
        // Both lists must exist before initUI, which builds the price adapter over priceList.
        mList = new ArrayList<>();
        priceList = new ArrayList<>();
        initUI();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the foreground, so the balance and the preset
        // state are refreshed on every return, not only on first display.
        getUserInfoData();
        getPriceData();
    }

    /**
     * 初始化默认价格的预设金额
     */
    private void getPriceData() {
        if (priceList == null) {
            priceList = new ArrayList<>();
        }
        // Clearing before adding keeps exactly four presets, 100, 200, 300 and 500, however often
        // the screen resumes.
        priceList.clear();
        OCodeBean privce01 = new OCodeBean();
        privce01.setPrice("100");
        OCodeBean privce02 = new OCodeBean();
        privce02.setPrice("200");
        OCodeBean privce03 = new OCodeBean();
        privce03.setPrice("300");
        OCodeBean privce04 = new OCodeBean();
        privce04.setPrice("500");
        priceList.add(privce01);
        priceList.add(privce02);
        priceList.add(privce03);
        priceList.add(privce04);
        // Makes the same initVecItemState call the watcher makes when the user types, so each
        // resume starts from that grid state.
        priceGridAdapter.initVecItemState();
    }


    /**
     * 获取用户钱包信息   用户中心的信息
     */
    private void getUserInfoData() {
        String url = "https://www.fuelpay.example:8877/member/operation/getMemberInfo";
        // A code other than 200 shows the server message; a null data block leaves the current
        // wallet UI as it is.
        OkHttpUtils.post().url(url).build().execute(new HttpCallBack<UserInfoBean>(UserInfoBean.class, false, this) {
            @Override
            public void onResponse(UserInfoBean response, int id) {
                super.onResponse(response, id);
                if (response.getCode() != 200) {
                    Toast.show(RechargeActivity.this, response.getMsg());
                } else {
                    if (response.getData() != null) {
                        String headImgUrl = response.getData().getHeadImgUrl();
                        String name = response.getData().getName();
                        // The top-up total is what is shown as the balance, and setUserUI treats
                        // it as cents.
                        String userAmount = response.getData().getTopUpTotal();
                        setUserUI(headImgUrl, name, userAmount);
                    }
                }
            }
        });
    }

    /**
     * 给钱包UI赋值
     */
    private void setUserUI(String headImgUrl, String name, String userAmount) {
        // Each field falls back to a default when empty: the bundled head image, a placeholder
        // nickname, or a bare label with no number.
        if (!"".equals(headImgUrl) && !StringUtils.isEmpty(headImgUrl)) {
            ImageUtils.GlideUtil(RechargeActivity.this, headImgUrl, imgUser);
        } else {
            imgUser.setImageResource(R.drawable.my_head);
        }
        if (!"".equals(name) && !StringUtils.isEmpty(name)) {
            tvUserName.setText(name);
        } else {
            tvUserName.setText("用户昵称");
        }
        if (!"".equals(userAmount) && !StringUtils.isEmpty(userAmount)) {
            // Divides by 100 to show yuan, so "1500" becomes 15.0 before formatting. A non-numeric
            // string makes parseDouble throw NumberFormatException.
            String yEStr = FormatNumberUtil.doubleFormat(Double.parseDouble(userAmount) / 100);
            tvUserAmunt.setText("余额：  " + yEStr);
        } else {
            tvUserAmunt.setText("余额");
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // White status and navigation bars with dark status icons, with content fitted to the
        // system windows.
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_white)
                .navigationBarColor(R.color.bg_white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        rlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay_wrap);
        rlWechat = (RelativeLayout) findViewById(R.id.ll_wechat_wrap);
        rlAlipay.setOnClickListener(this);
        rlWechat.setOnClickListener(this);

        btnPay = (TextView) findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);

        imgAlipay = (ImageView) findViewById(R.id.imgage_alipay);
        imgWechat = (ImageView) findViewById(R.id.iamge_weixin);
        // Alipay starts checked to match the default payType of 1.
        imgAlipay.setImageDrawable(getResources().getDrawable(R.drawable.select_true));
        imgWechat.setImageDrawable(getResources().getDrawable(R.drawable.select_false));
        imgUser = (CircleImageView) findViewById(R.id.img_user);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserAmunt = (TextView) findViewById(R.id.tv_user_phone);

        etMoney = (EditText) findViewById(R.id.et_money);
        MoneyEditUtils.afterDotTwo(etMoney);
        etMoney.addTextChangedListener(new textChange());

        GridView gridViewPrice = (GridView) findViewById(R.id.price_grid);
        priceGridAdapter = new PriceGridAdapter(this, priceList);
        gridViewPrice.setAdapter(priceGridAdapter);
        // A pick marks the item and copies its price into etMoney. isTrueSel must be set first,
        // because setText runs the watcher before returning.
        gridViewPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //选择状态更改
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isTrueSel = true;
                priceGridAdapter.itemChangeState(position);
                String price = priceGridAdapter.getCurSelectedItem().getPrice();
                etMoney.setText(price);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // Only emptiness is checked here; the text is parsed as a number in CreateOrder.
                String orderMoneys = String.valueOf(etMoney.getText());
                if (StringUtils.isEmpty(orderMoneys)) {
                    Toast.show(RechargeActivity.this, "请输入支付金额！");
                } else {
                    CreateOrder(orderMoneys);
                }
                break;
            case R.id.ll_wechat_wrap:
                // Switching method only changes payType and the two check images; no request is
                // sent until the pay button is pressed.
                payType = 2;
                imgAlipay.setImageDrawable(getResources().getDrawable(R.drawable.select_false));
                imgWechat.setImageDrawable(getResources().getDrawable(R.drawable.select_true));
                break;
            case R.id.rl_alipay_wrap:
                payType = 1;
                imgAlipay.setImageDrawable(getResources().getDrawable(R.drawable.select_true));
                imgWechat.setImageDrawable(getResources().getDrawable(R.drawable.select_false));
                break;
            case R.id.toolbar_title:
                startActivity(new Intent(this, RechargeSpeakActivity.class));
                break;
        }
    }

    /**
     * 创建充值订单
     */
    private void CreateOrder(String orderMoneys) {
        // Converts yuan to cents. For example, "12.34" gives 1233.9999999999998 in double
        // arithmetic, and Math.round turns it into 1234, so the rounding keeps the cents exact.
        double money = Double.parseDouble(orderMoneys) * 100;
        OkHttpUtils.post().url("https://www.fuelpay.example:8877/member/order/createRechargeOrder")
                .addParams("amount", String.valueOf(Math.round(money)))
                .addParams("payType", payType + "")
                .build().execute(new HttpCallBack<CreateCZOrderBean>(CreateCZOrderBean.class, false, this) {
            @Override
            public void onResponse(CreateCZOrderBean response, int id) {
                super.onResponse(response, id);
                if (response.getCode() != 200) {
                    Toast.show(RechargeActivity.this, response.getMsg());
                } else {
                    orderNumber = response.getData().getRechargeNumber();
                    // The server's amount is passed on to the pay request. payType is read when
                    // this response arrives: 1 leads to Alipay, 2 to WeChat, and any other value
                    // starts no payment.
                    payAmount = response.getData().getAmount();
                    if (payType == 1) {
                        reqPay(orderNumber, payAmount);
                    } else if (payType == 2) {
                        reqWechatPay(orderNumber, payAmount);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    /**
     * 阿里充值支付
     */
    private void reqPay(final String orderNumber, int payAmount) {
        OkHttpUtils.post().url("https://www.fuelpay.example:8877/member/order/getAlipayBodyInfo")
                .addParams("orderNumber", orderNumber)
                .addParams("payAmount", payAmount + "")
                .build().execute(new HttpCallBack<BaseBean>(BaseBean.class, true, this) {
            @Override
            public void onResponse(BaseBean response, int id) {
                if (response.getCode() != 200) {
                    Toast.show(RechargeActivity.this, response.getMsg());
                } else {
                    // The data field is turned into a string and given to AlipayTask with the
                    // order number. Detail value 2 is stored in the application first, whereas the
                    // WeChat path stores 1.
                    String aliPayData = String.valueOf(response.getData());
                    CarOSApplication.setCzDetail(2);
                    new AlipayTask(RechargeActivity.this, orderNumber).execute(aliPayData);
                }
            }
        });
    }

    /**
     * 微信充值
     */
    private void reqWechatPay(final String orderNumber, int payAmount) {
        OkHttpUtils.post().url("https://www.fuelpay.example:8877/member/order/getWeixinPayPrepayId")
                .addParams("orderNumber", orderNumber)
                .addParams("payAmount", payAmount + "")
                .build().execute(new HttpCallBack<WechatPayBean>(WechatPayBean.class, true, this) {
            @Override
            public void onResponse(WechatPayBean response, int id) {
                if (response.getCode() != 200) {
                    Toast.show(RechargeActivity.this, response.getMsg());
                } else {
                    WechatPayBean data = response.getData();
                    if (data != null) {
                        //判断微信版本是否支持微信支付,不支持就提示用户
                        if (WxApiUtils.getApi().getWXAppSupportAPI() < 570425345) {
                            Toast.show(RechargeActivity.this, "微信版本过低，不支持支付！");
                        } else {
                            // The order number and detail value 1 are stored in CarOSApplication
                            // before the WeChat request is sent, unlike the Alipay path, which
                            // passes the number straight to AlipayTask.
                            CarOSApplication.setOrderNumber(orderNumber);
                            CarOSApplication.setCzDetail(1);
                            WxApiUtils.reqWxPayApi(data);
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps the preset highlight in step with etMoney: a change caused by a grid pick keeps the
     * pick, and a change made by typing resets the grid state.
     */
    class textChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            int length = cs.length();
            if (isTrueSel) { //判断是否是点击选择
                isTrueSel = false;
                if ("100".equals(etMoney.getText())) {
                    priceGridAdapter.itemChangeState(0);
                } else if ("200".equals(etMoney.getText())) {
                    priceGridAdapter.itemChangeState(1);
                } else if ("300".equals(etMoney.getText())) {
                    priceGridAdapter.itemChangeState(2);
                } else if ("500".equals(etMoney.getText())) {
                    priceGridAdapter.itemChangeState(3);
                }
                priceGridAdapter.notifyDataSetChanged();
            } else {
                // An edit that leaves the field empty does not reset the grid; any non-empty text
                // that did not come from a pick does.
                if (length > 0) {
                    priceGridAdapter.initVecItemState();
                    priceGridAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
