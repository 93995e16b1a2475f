/*
 * Runs the scan-to-refuel payment screen: it reads a scanned pump code from the launching intent,
 * loads member details and the oil numbers offered at that pump, and lets the user pick an oil
 * number, an amount (preset or typed), a payment method, an invoice option and a coupon. Paying
 * validates the input and creates an order on the server. It then routes to Alipay, WeChat or a
 * balance payment confirmed by a password dialog. Fields such as usedOil, yhReduction, payTypeInt,
 * orderNumber and payAmount carry state between click handlers and network callbacks. Coupon
 * values come through CarOSApplication and are cleared when the screen is destroyed.
 */
package com.zaldefen.carosprojects.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.adapter.CodeGridAdapter;
import com.zaldefen.carosprojects.adapter.PriceGridAdapter;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseBean;
import com.zaldefen.carosprojects.bean.CreateOrderBean;
import com.zaldefen.carosprojects.bean.OCodeBean;
import com.zaldefen.carosprojects.bean.OilsEngineListBean;
import com.zaldefen.carosprojects.bean.UserInfoBean;
import com.zaldefen.carosprojects.bean.WechatPayBean;
import com.zaldefen.carosprojects.dialog.PayPsdDialog;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.party3.alipay.AlipayTask;
import com.zaldefen.carosprojects.ui.activity.mine.MyCarQuanActivity;
import com.zaldefen.carosprojects.ui.activity.mine.SetCarCardActivity;
import com.zaldefen.carosprojects.ui.activity.mine.SetMyFPActivity;
import com.zaldefen.carosprojects.ui.activity.mine.SetOilsCYActivity;
import com.zaldefen.carosprojects.ui.activity.mine.SetUserPsdActivity;
import com.zaldefen.carosprojects.utils.ActivityCollector;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.Md5Util;
import com.zaldefen.carosprojects.utils.MoneyEditUtils;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;
import com.zaldefen.carosprojects.wxapi.WxApiUtils;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 扫码加油支付页
 */
public class OneAddOPayActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    private RelativeLayout rlLeftWrap, llWechatWrap, rlAlipaWrap;
    private ImageView imgAlipay, imgWechat, imgYue;
    private EditText etMoney;
    private TextView tvYE, btnPay, tvJianAmount;
    /**
     * plateNumber and invoiceHead are filled from the member-info response; an empty invoiceHead
     * makes ticking the invoice box open the invoice setup screen instead.
     */
    private String plateNumber, invoiceHead;
    /**
     * Balance as a string in cents, divided by 100 only for display.
     */
    private String topUpTotal;
    private CheckBox cbBox;
    private Intent intent;
    /**
     * The station and machine ids are parsed from the scanned code and sent with the order.
     * usedOil is the oil number sent with the order, and "" means none is chosen. usedOilEd is the
     * saved preference handed to the oil setting screen.
     */
    private String oilsStstionId, oilsEngineId, usedOil, usedOilEd;
    private ArrayList<OilsEngineListBean> mList;
    private ArrayList<OCodeBean> priceList;
    private CodeGridAdapter codeGridAdapter;
    private PriceGridAdapter priceGridAdapter;
    int payTypeInt = 1;//1：支付宝支付；2：微信支付；3：余额支付
    /**
     * Checked only for emptiness, to decide between opening the password setup screen and showing
     * the password dialog.
     */
    private String payPsd;
    private PayPsdDialog payPsdDialog;
    /**
     * payAmount is the amount in cents returned by createOrder. It is reused by every payment
     * request and by the password dialog, as is orderNumber.
     */
    private int payAmount;
    private String orderNumber;
    /**
     * isTrueSel is raised just before a preset amount is written into etMoney, so the text watcher
     * can tell a grid pick from typing. isSel is a scratch flag used only while matching the saved
     * oil number in the oil list response.
     */
    private boolean isTrueSel = false, isSel = false;
    private TextView tvOilsNumber;
    private LinearLayout llIsShow;
    private TextView tvStationName;
    /**
     * Sent with the order as invoiceStatus: "0" for no invoice, "1" for an invoice.
     */
    private String invoiceStatus = "0";
    private LinearLayout llOilsNumber, llYHOn;
    private TextView tvSetCYOils;
    /**
     * Index of the oil grid item the user tapped, or -1 if none; it lets a reload of the oil list
     * on resume keep the user's pick.
     */
    private int selectNum = -1;
    /**
     * Coupon threshold in yuan from CarOSApplication; pay is refused when it is above zero and the
     * entered amount is lower.
     */
    private int fullAmount;
    /**
     * A yuan amount as a string. setUI turns an empty value into "0" so that the later
     * Double.parseDouble calls get a number.
     */
    private String yhId, yhReduction = "0";//会员信息返回前无优惠券减免
    private TextView tvSetCarNumber;
    private LinearLayout setCar;

    /**
     * Raw scanned text taken from the "scan_invite_code" intent extra.
     */
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_add_opay);

        initToolbar("","");
        toolbar = findViewById(R.id.toolbar);

        // The lists are created before initUI because initUI hands them to the two grid adapters.
        mList = new ArrayList<>();
        priceList = new ArrayList<>();

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example from the oil, plate, invoice or coupon
        // screens. Member info and coupon values are reloaded, and the preset amounts are rebuilt
        // with their selection cleared.
        getUserInfoData();
        getPriceData();
    }

    /**
     * Fetches the member profile; on code 200 it caches plate, invoice head, balance, payment
     * password and saved oil number, then calls setUI.
     */
    private void getUserInfoData() {
        OkHttpUtils.post()
                .url("https://api.fuelpay.example:8877/member/operation/getMemberInfo")
                .build()
                .execute(new HttpCallBack<UserInfoBean>(UserInfoBean.class, false, this) {

                    @Override
                    public void onResponse(UserInfoBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(OneAddOPayActivity.this, response.getMsg());
                        } else {
                            plateNumber = response.getData().getPlateNumber();
                            invoiceHead = response.getData().getInvoiceHead();
                            topUpTotal = response.getData().getTopUpTotal();
                            payPsd = response.getData().getPayPwd();
                            usedOil = response.getData().getUsedOil();
                            if (!"".equals(plateNumber)) {
                                tvSetCarNumber.setText(plateNumber);
                                tvSetCarNumber.setTextColor(getResources().getColor(R.color.text_color_pri));
                            }
                            if (!"".equals(topUpTotal)) {
                                // Cents to yuan: a topUpTotal of "12345" becomes 123.45 before
                                // formatting.
                                String yEStr = FormatNumberUtil.doubleFormat(Double.parseDouble(topUpTotal) / 100);
                                tvYE.setText("(余额：" + yEStr + ")");
                            }
                            // setUI, and with it scan parsing and the oil list request, runs only
                            // after a successful member-info response.
                            setUI();
                        }
                    }
                });
    }

    /**
     * Applies coupon values from CarOSApplication to the pay button and reduction label, parses
     * the scanned code to load the pump's oil list, and wires the invoice checkbox.
     */
    private void setUI() {

        yhId = CarOSApplication.getYhId();
        yhReduction = CarOSApplication.getYhReduction();
        fullAmount = CarOSApplication.getFullAmount();
        // Label: empty amount gives the plain text. Otherwise the amount minus the reduction is
        // shown, so 200 entered with a reduction of "20" shows 180 once formatted.
        if (etMoney.getText().length() == 0) {
            btnPay.setText("确认支付");
        } else if ("".equals(yhReduction)) {
            String v = FormatNumberUtil.doubleFormat(Double.parseDouble(String.valueOf(etMoney.getText())));
            btnPay.setText(v + "元，确认支付");
        } else {
            String v = FormatNumberUtil.doubleFormat(Double.parseDouble(String.valueOf(etMoney.getText())) - Double.parseDouble(yhReduction));
            btnPay.setText(v + "元，确认支付");
        }
        // An empty reduction clears the label and is replaced by "0", which the price grid,
        // watcher and order code rely on when parsing.
        if (!"".equals(yhReduction)) {
            tvJianAmount.setText("已减免" + FormatNumberUtil.doubleFormatOne(Double.parseDouble(yhReduction)) + "元");
        } else {
            yhReduction = "0";
            tvJianAmount.setText("");
        }

        //二维码内容
        result = getIntent().getStringExtra("scan_invite_code");

        // Codes without the "cheyoufu" marker are rejected. substring(8) removes the
        // eight-character marker from the front, so "cheyoufu2-43504-1" becomes "2-43504-1",
        // giving station id "2" and machine id "43504".
        if (result.indexOf("cheyoufu") != -1) {
            //    cheyoufu2-43504-1
            String mStr = result.substring(8);
            String[] arr = mStr.split("-");
            oilsStstionId = arr[0];
            oilsEngineId = arr[1];
            if (oilsEngineId.isEmpty() && "".equals(oilsEngineId)) {
                return;
            }
            getDataOilsList(oilsEngineId);
        } else {
            // On a bad code the user is told, sent to HomeActivity, and the collected activities
            // are finished.
            Toast.show(OneAddOPayActivity.this, "二维码错误");
            startActivity(new Intent(OneAddOPayActivity.this, HomeActivity.class));
            ActivityCollector.finishAll();
        }

        // Registered again on every setUI call, replacing the previous listener. Ticking the box
        // without an invoice head unchecks it, which fires this listener again with false and sets
        // invoiceStatus to "0" before the invoice setup screen opens.
        cbBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //判断是否设置“我的发票”，如果没有，则跳转至设置页面，并取消发票勾选；如果有，则维持勾选状态不变
                    if (StringUtils.isEmpty(invoiceHead)) {
                        cbBox.setChecked(false);
                        startActivity(new Intent(OneAddOPayActivity.this, SetMyFPActivity.class));
                    } else {
                        cbBox.setChecked(true);
                        invoiceStatus = "1";//要开发票
                    }
                } else {
                    invoiceStatus = "0";//不要开发票
                }
            }
        });

    }

    /**
     * Rebuilds the fixed preset amounts 100, 200, 300 and 500 yuan in the list shared with
     * priceGridAdapter, then resets the adapter's selection state.
     */
    private void getPriceData() {
        if(priceList == null){
            priceList = new ArrayList<>();
        }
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

        priceGridAdapter.initVecItemState();
    }

    /**
     * Loads the oil numbers for the scanned machine. It fills mList for the oil grid, shows the
     * station name from the first entry and settles which oil number is preselected.
     */
    private void getDataOilsList(String oilsEngineId) {
        OkHttpUtils
                .post()
                .url("https://api.fuelpay.example:8877/member/oil/getOilNumList")
                .addParams("oilMachineId", oilsEngineId)
                .build()
                .execute(new HttpCallBack<OilsEngineListBean>(OilsEngineListBean.class, false, this) {


                    @Override
                    public void onResponse(OilsEngineListBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(OneAddOPayActivity.this, response.getMsg());

                        } else {
                            // A pump with no oil numbers closes both this screen and the scan
                            // screen.
                            if (response.getData().size() == 0){
                                Toast.show(OneAddOPayActivity.this, "该二维码下没有油品！");
                                ActivityCollector.finishActivty();//关闭当前页面
                                ActivityCollector.finishActivty(ScanActivity.class);
                            }else{
                                //数据加载
                                if (response.getData() != null && response.getData().size() > 0) {
                                    mList.clear();
                                    mList.addAll(response.getData());
                                }

                                //加油站名称
                                String stationName = "";
                                // The station name is taken from the first entry; if it is empty
                                // the label is cleared.
                                if (!StringUtils.isEmpty(response.getData().get(0).getStationName()) && !"".equals(response.getData().get(0).getStationName())) {
                                    stationName = response.getData().get(0).getStationName();
                                }
                                tvStationName.setText(stationName);

                                //油品编号默认
                                if (!StringUtils.isEmpty(usedOil)) {
                                    for (int i = 0; i < response.getData().size(); i++)
                                        if (usedOil.equals(response.getData().get(i).getPnumber())) {
                                            //判断是否满足
                                            tvOilsNumber.setText(usedOil + "#");
                                            isSel = true;
                                            tvOilsNumber.setTextColor(getResources().getColor(R.color.text_color_pri));

                                        }
                                } else {
                                    llIsShow.setVisibility(View.VISIBLE);
                                    tvOilsNumber.setText("请设置常用油品");
                                }

                                // Without a match, the prompt row is shown and usedOil is cleared,
                                // so the pay button then stops at the oil check. isSel is lowered
                                // again for the next load.
                                if (isSel) {
                                    llIsShow.setVisibility(View.GONE);
                                    isSel = false;
                                } else {
                                    llIsShow.setVisibility(View.VISIBLE);
                                    tvOilsNumber.setText("请设置常用油品");
                                    usedOil = "";
                                }

                                // A grid pick made earlier in this screen wins over the saved oil
                                // number. It is re-marked in the adapter and becomes usedOil
                                // again.
                                if (selectNum != -1) {
                                    codeGridAdapter.itemChangeState(selectNum);
                                    usedOil = mList.get(selectNum).getPnumber();
                                    codeGridAdapter.notifyDataSetChanged();
                                } else {
                                    codeGridAdapter.initVecItemState();
                                    codeGridAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)//顶部栏颜色
                .navigationBarColor(R.color.bg_white)//底部栏颜色
                .statusBarDarkFont(true, 0.2f)//状态栏字体是深色
                .init();
    }

    /**
     * Binds the views and listeners. Alipay is marked as the default method to match the initial
     * payTypeInt of 1. Both grids are attached to their shared lists.
     */
    private void initUI() {
        tvJianAmount = findViewById(R.id.tv_jian_amount);
        etMoney = findViewById(R.id.et_money);
        // Only digits and a decimal point are accepted, and MoneyEditUtils caps the input at two
        // decimal places, so the value can be parsed as yuan.
        etMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//限制输入类型
        MoneyEditUtils.afterDotTwo(etMoney);//限制小数点位数至2位
        etMoney.addTextChangedListener(new textChange());
        tvOilsNumber = findViewById(R.id.tv_oils_number);
        llIsShow = findViewById(R.id.ll_set_oils);
        llOilsNumber = findViewById(R.id.ll_set_oils_number);
        llOilsNumber.setOnClickListener(this);
        tvSetCYOils = findViewById(R.id.tv_set_cy_user_oils);
        tvSetCYOils.setOnClickListener(this);
        tvSetCarNumber = findViewById(R.id.tv_car_number);
        setCar = findViewById(R.id.ll_set_car_number);
        setCar.setOnClickListener(this);
        cbBox = findViewById(R.id.cb_box);
        btnPay = findViewById(R.id.btn_pay);//确定支付
        btnPay.setOnClickListener(this);

        //支付方式
        rlLeftWrap = findViewById(R.id.rl_left_wrap);//余额
        llWechatWrap = findViewById(R.id.ll_wechat_wrap);//微信
        rlAlipaWrap = findViewById(R.id.rl_alipay_wrap);//支付宝
        imgAlipay = findViewById(R.id.imgage_alipay);
        imgWechat = findViewById(R.id.iamge_weixin);
        imgYue = findViewById(R.id.iamge_yue);
        rlLeftWrap.setOnClickListener(this);
        llWechatWrap.setOnClickListener(this);
        rlAlipaWrap.setOnClickListener(this);
        imgAlipay.setImageDrawable(getResources().getDrawable(R.drawable.select_true));
        imgWechat.setImageDrawable(getResources().getDrawable(R.drawable.select_false));
        imgYue.setImageDrawable(getResources().getDrawable(R.drawable.select_false));

        tvYE = findViewById(R.id.tv_yue_pay);

        //油品编号选择
        GridView gridView = (GridView) findViewById(R.id.code_grid);
        codeGridAdapter = new CodeGridAdapter(this, mList);
        gridView.setAdapter(codeGridAdapter);
        // A tap stores the index in selectNum so a later reload keeps it, and sets usedOil, which
        // is sent with the order.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectNum = position;
                codeGridAdapter.itemChangeState(selectNum);

                usedOil = mList.get(selectNum).getPnumber();

                tvOilsNumber.setText(usedOil + "#");

            }
        });
        //加油金额选择
        GridView gridViewPrice = (GridView) findViewById(R.id.price_grid);
        priceGridAdapter = new PriceGridAdapter(this, priceList);
        gridViewPrice.setAdapter(priceGridAdapter);
        // isTrueSel is raised before setText, so the watcher keeps this selection instead of
        // resetting the grid. The button label is therefore computed here: picking 300 with a
        // reduction of "20" shows 280.
        gridViewPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isTrueSel = true;
                priceGridAdapter.itemChangeState(position);
                String price = priceGridAdapter.getCurSelectedItem().getPrice();
                etMoney.setText(price);
                //金额变化，确定支付信息同步变化
                String v = FormatNumberUtil.doubleFormat(Double.parseDouble(price) - Double.parseDouble(yhReduction));
                btnPay.setText(v + "元，确认支付");

            }
        });

        llYHOn = findViewById(R.id.ll_yh_on);
        llYHOn.setOnClickListener(this);

        tvStationName = findViewById(R.id.tv_station_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the oil setting screen with the oil number saved under the "usedOil"
            // preference key, or "" if none is saved; the same steps follow for
            // tv_set_cy_user_oils.
            case R.id.ll_set_oils_number:
                usedOilEd = String.valueOf(SPHelper.getSimpleParam(this, "usedOil",""));
                intent = new Intent(OneAddOPayActivity.this, SetOilsCYActivity.class);
                intent.putExtra("usedOil", usedOilEd);
                startActivity(intent);
                break;
            case R.id.ll_set_car_number:
                intent = new Intent(OneAddOPayActivity.this, SetCarCardActivity.class);
                intent.putExtra("plateNumber", plateNumber);
                startActivity(intent);
                break;
            // Each payment-method row sets payTypeInt, which is sent as payType and chooses the
            // payment path after the order is created, and moves the selected icon to that row.
            case R.id.rl_left_wrap://余额
                payTypeInt = 3;
                imgAlipay.setImageDrawable(getResources().getDrawable(R.drawable.select_false));
                imgWechat.setImageDrawable(getResources().getDrawable(R.drawable.select_false));
                imgYue.setImageDrawable(getResources().getDrawable(R.drawable.select_true));

                break;
            case R.id.rl_alipay_wrap://支付宝
                payTypeInt = 1;
                imgAlipay.setImageDrawable(getResources().getDrawable(R.drawable.select_true));
                imgWechat.setImageDrawable(getResources().getDrawable(R.drawable.select_false));
                imgYue.setImageDrawable(getResources().getDrawable(R.drawable.select_false));

                break;
            case R.id.ll_wechat_wrap://微信
                payTypeInt = 2;
                imgAlipay.setImageDrawable(getResources().getDrawable(R.drawable.select_false));
                imgWechat.setImageDrawable(getResources().getDrawable(R.drawable.select_true));
                imgYue.setImageDrawable(getResources().getDrawable(R.drawable.select_false));

                break;
            // Checks run in this order: amount entered, oil chosen, no coupon on oil number "0",
            // coupon threshold met. With fullAmount 200 and 150 entered, the order is refused.
            // Only input that passes every check reaches CreateOrder.
            case R.id.btn_pay://确定支付
                String orderMoneys = String.valueOf(etMoney.getText());
                if (StringUtils.isEmpty(orderMoneys)) {
                    Toast.show(OneAddOPayActivity.this, "请输入支付金额！");
                } else if ("".equals(usedOil)) {
                    Toast.show(OneAddOPayActivity.this, "请选择油品进行加油！");
                } else if ("0".equals(usedOil) && !StringUtils.isEmpty(yhId)) {
                    Toast.show(OneAddOPayActivity.this, "柴油油品不能使用优惠券！");
                } else if (fullAmount > 0 && Double.parseDouble(orderMoneys) < fullAmount) {
                    Toast.show(OneAddOPayActivity.this, "您的订单金额不符合优惠券的使用！");
                } else {
                    CreateOrder(orderMoneys);
                }
                break;
            case R.id.tv_set_cy_user_oils://设置常用油品
                usedOilEd = String.valueOf(SPHelper.getSimpleParam(this, "usedOil",""));
                intent = new Intent(OneAddOPayActivity.this, SetOilsCYActivity.class);
                intent.putExtra("usedOil", usedOilEd);
                startActivity(intent);
                break;
            // Publishes the order amount (0.0 when empty), a status of 1 and the chosen oil
            // through CarOSApplication for the coupon list screen. When this screen resumes, setUI
            // reads the coupon values back from CarOSApplication.
            case R.id.ll_yh_on://我的卡券列表
                //传递订单金额
                if (etMoney.getText().length() == 0) {
                    CarOSApplication.setOrderMoney(0.0);
                } else {
                    double orderMoney = Double.parseDouble(etMoney.getText().toString().trim());
                    CarOSApplication.setOrderMoney(orderMoney);
                }
                CarOSApplication.setOnStatue(1);
                CarOSApplication.setUseOils(usedOil);
                Intent intent = new Intent(OneAddOPayActivity.this, MyCarQuanActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 取消未支付的订单
     * @param orderNumber  订单编号
     */
    private void cancleOrderData(String orderNumber){
        OkHttpUtils
                .post()
                .url("https://api.fuelpay.example:8877/member/order/cancelOrder")
                .addParams("orderNumber", orderNumber)//订单编号
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, false, this) {

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(OneAddOPayActivity.this, response.getMsg());
                            return;
                        }
                    }
                });
    }

    /**
     * Creates the order with all amounts in cents. Entering 200.50 with a reduction of "20" gives
     * orderAmount 20050, activityReduction 2000 and payAmount 18050. Math.round takes each value
     * to the nearest whole cent, which absorbs floating-point error from multiplying by 100.
     */
    private void CreateOrder(String orderMoneys) {
        //页面输入的订单金额（单位：分）
        double money = Double.parseDouble(orderMoneys) * 100;
        //优惠券的金额（单位：分）
        double jianMoney = Double.parseDouble(yhReduction) * 100;
        //实际支付金额
        double payAmountYF = money - jianMoney;

        OkHttpUtils.post()
                .url("https://api.fuelpay.example:8877/member/order/createOrder")
                .addParams("payAmount", String.valueOf(Math.round(payAmountYF)))//实际支付金额(单位：分)
                .addParams("orderAmount", String.valueOf(Math.round(money)))//订单金额(单位：分)
                .addParams("payType", "" + payTypeInt)//付款方式 :1：支付宝支付；2：微信支付3：余额支付
                .addParams("orderSource", "1")//订单来源
                .addParams("machineId", oilsEngineId)//机编id
                .addParams("stationId", oilsStstionId)//油站id
                .addParams("oilNum", "" + usedOil)//油品编号
                .addParams("activityReduction", String.valueOf(Math.round(jianMoney)))//活动减免金额（单位：分）
                .addParams("couponId",yhId)//优惠券id
                .addParams("invoiceStatus", invoiceStatus)//0：不要发票；1：需要发票
                .build()
                .execute(new HttpCallBack<CreateOrderBean>(CreateOrderBean.class, false, this) {

                    @Override
                    public void onResponse(CreateOrderBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(OneAddOPayActivity.this, response.getMsg());
                            return;
                        } else {
                            //支付
                            orderNumber = response.getData().getOrderNumber();
                            payAmount = response.getData().getPayAmount();
                            if (payTypeInt == 1) {//支付宝支付
                                reqPay(orderNumber, payAmount);
                            } else if (payTypeInt == 2) {//微信支付
                                reqWechatPay(orderNumber, payAmount);
                            } else if (payTypeInt == 3) {//余额
                                //是否设置支付密码
                                if ("".equals(payPsd) || StringUtils.isEmpty(payPsd)) {
                                    startActivity(new Intent(OneAddOPayActivity.this, SetUserPsdActivity.class));
                                } else {
                                    showDialogs();
                                }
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
     * Builds the password dialog once and reuses it. Its buttons read orderNumber and payAmount
     * when clicked, so they act on the most recently created order.
     */
    private void showDialogs(){
        if (payPsdDialog == null) {
            payPsdDialog = new PayPsdDialog(this, PayPsdDialog.DIALOG_PAY_PSD);
            payPsdDialog.setDialogBtnClickListener(new PayPsdDialog.IDialogBtnClickListener() {

                @Override
                public void onDialogLeftBtnClick() {
                    // Empty input is ignored. Input with a length other than 6 is refused with a
                    // message, and only 6-character input is submitted.
                    String inputPsd = payPsdDialog.getInputContent();
                    if (!StringUtils.isEmpty(inputPsd)) {
                        if (inputPsd.length() != 6) {
                            Toast.show(OneAddOPayActivity.this, "请输入6位数字密码！");
                        } else {
                            reqYuePay(orderNumber, payAmount, inputPsd);
                        }
                    }
                }

                @Override
                public void onDialogRightBtnClick() {
                    //取消订单
                    cancleOrderData(orderNumber);

                    payPsdDialog.dismiss();
                }
            });
            payPsdDialog.show();
        } else {
            payPsdDialog.show();
        }
    }

    /**
     * Fetches the Alipay order data for this order and passes it as text, with the order number,
     * to AlipayTask, which is started with execute.
     */
    private void reqPay(String orderNumber, int payAmount) {
        OkHttpUtils
                .post()
                .url("https://api.fuelpay.example:8877/member/order/getAlipayBodyInfo")
                .addParams("orderNumber", orderNumber)
                .addParams("payAmount", "" + payAmount)
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, true, this) {

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if (response.getCode() != 200) {
                            Toast.show(OneAddOPayActivity.this, response.getMsg());
                            return;
                        } else {
                            String aliPayData = String.valueOf(response.getData());
                            AlipayTask task = new AlipayTask(OneAddOPayActivity.this, orderNumber);
                            task.execute(aliPayData);
                        }
                    }
                });
    }

    /**
     * Fetches WeChat payment data for the order. It starts the payment through WxApiUtils only if
     * data came back and the installed WeChat client reports an API level at least the required
     * minimum.
     */
    private void reqWechatPay(String orderNumber, int payAmount) {
        OkHttpUtils
                .post()
                .url("https://api.fuelpay.example:8877/member/order/getWeixinPayPrepayId")
                .addParams("orderNumber", orderNumber)
                .addParams("payAmount", "" + payAmount)
                .build()
                .execute(new HttpCallBack<WechatPayBean>(WechatPayBean.class, true, this) {

                    @Override
                    public void onResponse(WechatPayBean response, int id) {
                        if (response.getCode() != 200) {
                            Toast.show(OneAddOPayActivity.this, response.getMsg());
                            return;
                        } else {
                            WechatPayBean mBean = response.getData();
                            if (mBean != null) {
                                // 微信客户端支持支付的最低 API 版本
                                if (WxApiUtils.getApi().getWXAppSupportAPI() < 570425345) {
                                    Toast.show(OneAddOPayActivity.this, "微信版本过低，不支持支付！");
                                } else {
                                    //微信支付api请求
                                    CarOSApplication.setOrderNumber(orderNumber);
                                    WxApiUtils.reqWxPayApi(mBean);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Pays from the member balance. The password is sent as an MD5 hex digest together with the
     * order number and the amount in cents.
     */
    private void reqYuePay(String orderNumber, int payAmount, String inputPsd) {
        //md5加密密码
        String password = Md5Util.md5Hex(inputPsd);
        OkHttpUtils
                .post()
                .url("https://api.fuelpay.example:8877/member/order/balancePay")
                .addParams("orderNumber", orderNumber)//订单编号
                .addParams("payAmount", "" + payAmount)//支付金额(单位:分)
                .addParams("payPwd", password)
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, false, this) {

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(OneAddOPayActivity.this, response.getMsg());
                            // When the server refuses, the dialog is shown again for the same
                            // order, so a wrong password can be retried without creating a new
                            // order.
                            if (StringUtils.isEmpty(orderNumber)) {
                                return;
                            } else {
                                showDialogs();
                            }
                        } else {
                            // On success, the success screen opens with the order number, and both
                            // this screen and the scan screen are finished.
                            intent = new Intent(OneAddOPayActivity.this, PaySuccessActivity.class);
                            intent.putExtra("orderNumber", orderNumber);
                            startActivity(intent);
                            ActivityCollector.finishActivty(OneAddOPayActivity.class);
                            ActivityCollector.finishActivty(ScanActivity.class);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Coupon values are reset in CarOSApplication so the next payment screen starts without a
        // coupon. setUI maps the empty reduction to "0".
        super.onDestroy();
        //页面释放后重置清空
        CarOSApplication.setYhReduction("");
        CarOSApplication.setYhId("");
        CarOSApplication.setFullAmount(0);
    }

    /**
     * Keeps the price grid and pay button label in step with etMoney, treating text set by a
     * preset pick apart from typed text.
     */
    class textChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            int length = cs.length();

            // A change written by a grid pick lowers isTrueSel here, so the next change counts as
            // typing, and refreshes the grid without clearing the pick.
            if (isTrueSel) {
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
                // Typing clears any preset selection and recomputes the label as the typed amount
                // minus the reduction, so 150 with a reduction of "0" shows 150. Empty text
                // restores the plain label.
                if (length > 0) {
                    priceGridAdapter.initVecItemState();
                    priceGridAdapter.notifyDataSetChanged();


                    //金额变化，确定支付信息同步变化
                    String v = FormatNumberUtil.doubleFormat(Double.parseDouble(String.valueOf(etMoney.getText())) - Double.parseDouble(yhReduction));
                    btnPay.setText(v + "元，确认支付");
                } else {
                    btnPay.setText("确认支付");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
