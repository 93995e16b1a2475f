/*
 * Shows the signed-in member's profile page: avatar, nickname, phone and points, plus a grid of
 * rows that each open another screen. On every resume it reads the stored jwt. If the jwt is
 * empty, it shows a login prompt dialog. Otherwise it posts to the member-info endpoint and passes
 * the cleaned fields to setUserUI. When onNetChange reports -1, the same widgets are filled from
 * values cached in SPHelper instead. Both fill paths store the split points text in the split
 * field, which the points row reads when tapped.
 */
package com.zaldefen.carosprojects.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.wave.MultiWaveHeader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseFragment;
import com.zaldefen.carosprojects.bean.UserInfoBean;
import com.zaldefen.carosprojects.customs.CircleImageView;
import com.zaldefen.carosprojects.dialog.LocationDialog;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.ui.activity.home.HomeActivity;
import com.zaldefen.carosprojects.ui.activity.mine.HelpCenterActivity;
import com.zaldefen.carosprojects.ui.activity.mine.IntegralShopActivity;
import com.zaldefen.carosprojects.ui.activity.mine.InvitationActivity;
import com.zaldefen.carosprojects.ui.activity.mine.MVPActivity;
import com.zaldefen.carosprojects.ui.activity.mine.MyCarQuanActivity;
import com.zaldefen.carosprojects.ui.activity.mine.MyErwmActivity;
import com.zaldefen.carosprojects.ui.activity.mine.MyInfoActivity;
import com.zaldefen.carosprojects.ui.activity.mine.MyMessageActivity;
import com.zaldefen.carosprojects.ui.activity.mine.MyOrderActivity;
import com.zaldefen.carosprojects.ui.activity.mine.MyWalletActivity;
import com.zaldefen.carosprojects.ui.activity.mine.ServicerActivity;
import com.zaldefen.carosprojects.ui.activity.mine.SettingActivity;
import com.zaldefen.carosprojects.ui.activity.mine.TransaceRecordActivity;
import com.zaldefen.carosprojects.ui.activity.userLogin.LoginActivity;
import com.zaldefen.carosprojects.utils.ActivityCollector;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.Toast;

//MimeFragment我的界面
public class MimeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Built the first time a resume finds no jwt, then kept and shown again on later resumes, so
     * listeners are attached only once.
     */
    private LocationDialog loginDialog;
    private View mView;
    Toolbar toolbar;
    private LinearLayout llHuiYuan;
    private LinearLayout myWallet;//我的钱包
    private LinearLayout trancRecord;//我的交易记录
    private LinearLayout myCar;//我的车圈
    private LinearLayout myOrder;//我的订单
    private LinearLayout myMessage;//我的消息
    private LinearLayout myIntegral;//我的积分
    private LinearLayout integrakShop;//积分商城
    private LinearLayout invitation;//邀请好友
    private LinearLayout helpCenter;//帮助中心
    private LinearLayout service;//客服
    private LinearLayout llErWeiMa;
    private MultiWaveHeader waveHeader;
    private CircleImageView imgUser;//用户头像
    private ImageView imgSetting;//设置
    private TextView tvUserName;//用户昵称
    private TextView tvUserPhone;//用户电话号
    private TextView tvIntegals;//积分
    private String jwt;
    /**
     * The points text from the last fill split on the decimal point. It stays null until setUserUI
     * or onNetChange has run, and onClick relies on that to skip the toast.
     */
    private String[] split;
    private int integral;

    /**
     * Inflates the layout and wires the settings icon, then lets initUI look up the other views
     * from mView, so mView must be assigned first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tab_mime, container, false);
        toolbar = mView.findViewById(R.id.id_toolbar);
        imgSetting = mView.findViewById(R.id.setting_image);
        imgSetting.setOnClickListener(this);
        // Pads the toolbar by the status bar height so the content is not drawn beneath it.
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        initUI();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the token again on each resume, so a login finished in another screen is picked up
        // when the user returns here.
        jwt = String.valueOf(SPHelper.getSimpleParam(getContext(), "jwt", ""));
        // The prompt is shown only when the stored token is the empty string; any other value goes
        // straight to the network fetch.
        if (jwt.isEmpty() && "".equals(jwt)) {
            if (loginDialog == null) {
                loginDialog = new LocationDialog(getActivity(), LocationDialog.DIALOG_LOGIN_TIT);
                loginDialog.setDialogBtnClickListener(new LocationDialog.IDialogBtnClickListener() {
                    @Override
                    public void onDialogLeftBtnClick() {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        // Opens the login screen and then finishes activities via
                        // ActivityCollector, so back navigation does not return to this
                        // unauthenticated page.
                        ActivityCollector.finishActivty();
                    }

                    @Override
                    public void onDialogRightBtnClick() {
                        Intent intent = new Intent(getContext(), HomeActivity.class);
                        startActivity(intent);
                    }
                });
                loginDialog.show();
            } else {
                // Reuses the existing dialog, whose button listeners were already set when it was
                // built.
                loginDialog.show();
            }
        } else {
            getUserInfoData();
        }
    }


    /**
     * Applies profile fields to the header. The caller passes "" for any missing or blank text
     * field, and each "" falls back to a default image or label.
     */
    private void setUserUI(String headImgUrl, String name, int interagal, String phone) {
        if ("".equals(headImgUrl)) {
            imgUser.setImageResource(R.drawable.myimage);
        } else {
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.my_head);
            // centerCrop fits the avatar into the round view, and my_head is shown while the image
            // loads.
            Glide.with(getContext()).load(headImgUrl).apply(myOptions).into(imgUser);
        }
        if ("".equals(name)) {
            tvUserName.setText("用户昵称");
        } else {
            tvUserName.setText(name);
        }
        if ("".equals(phone)) {
            tvUserPhone.setText("用户电话号");
        } else {
            tvUserPhone.setText(phone);
        }

        // Integer division runs before widening, so the hundredths are dropped. For example, 12345
        // becomes 123, then "123.0", which splits into ["123","0"], and "123" is shown. For -250
        // the result is -2, so "-2" is shown.
        double ints = interagal / 100;
        split = String.valueOf(ints).split("\\.");
        tvIntegals.setText("" + split[0]);
    }

    /**
     * Makes the window fit the system bars and colors both the status and navigation bars with the
     * toolbar color, using the mImmersionBar field inherited from BaseFragment.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.mine_toolbar_color)
                .navigationBarColor(R.color.mine_toolbar_color)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Finds each header widget and menu row in mView and registers this fragment as the click
     * listener for every row, so all taps go through onClick.
     */
    private void initUI() {
        imgUser = mView.findViewById(R.id.img_user);
        imgUser.setOnClickListener(this);
        tvUserName = mView.findViewById(R.id.tv_user_name);
        tvUserPhone = mView.findViewById(R.id.tv_user_phone);
        tvIntegals = mView.findViewById(R.id.tv_integals);
        waveHeader = mView.findViewById(R.id.wave_header);
        myWallet = mView.findViewById(R.id.ll_my_wallet);
        myWallet.setOnClickListener(this);
        trancRecord = mView.findViewById(R.id.ll_tranc_record);
        trancRecord.setOnClickListener(this);
        myCar = mView.findViewById(R.id.ll_my_car);
        myCar.setOnClickListener(this);
        myOrder = mView.findViewById(R.id.ll_my_order);
        myOrder.setOnClickListener(this);
        myMessage = mView.findViewById(R.id.ll_my_message);
        myMessage.setOnClickListener(this);
        myIntegral = mView.findViewById(R.id.ll_my_integral);
        myIntegral.setOnClickListener(this);
        integrakShop = mView.findViewById(R.id.ll_integral_shop);
        integrakShop.setOnClickListener(this);
        invitation = mView.findViewById(R.id.ll_invitation);
        invitation.setOnClickListener(this);
        helpCenter = mView.findViewById(R.id.ll_help_center);
        helpCenter.setOnClickListener(this);
        service = mView.findViewById(R.id.ll_service);
        service.setOnClickListener(this);
        llHuiYuan = mView.findViewById(R.id.linear_huiyuan);
        llHuiYuan.setOnClickListener(this);
        llErWeiMa = mView.findViewById(R.id.ll_my_erweima);
        llErWeiMa.setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped view's id. Most cases open an activity; the points row only shows a
     * toast.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_user://用户头像
                intent = new Intent(getContext(), MyInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_huiyuan:
                startActivity(new Intent(getContext(), MVPActivity.class));
                break;
            case R.id.ll_my_erweima:
                startActivity(new Intent(getContext(), MyErwmActivity.class));
                break;
            case R.id.ll_my_wallet://我的钱包
                intent = new Intent(getContext(), MyWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_tranc_record://交易记录
                intent = new Intent(getContext(), TransaceRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_car://我的车圈
                intent = new Intent(getContext(), MyCarQuanActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_order://我的订单
                intent = new Intent(getContext(), MyOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_message://我的消息
                startActivity(new Intent(getContext(), MyMessageActivity.class));
                break;
            case R.id.ll_my_integral://我的积分
                // 积分尚未加载时不提示
                if (split != null) {
                    // Shows only the whole part of the points value, the same text that is in
                    // tvIntegals.
                    Toast.show(getContext(), "我的积分" + split[0]);
                }
                break;
            case R.id.ll_integral_shop://积分商城
                intent = new Intent(getContext(), IntegralShopActivity.class);
                // Passes tab 0 so the shop screen can choose its starting tab from this extra.
                intent.putExtra("tab",0);
                startActivity(intent);
                break;
            case R.id.ll_invitation://邀请好友
                startActivity(new Intent(getContext(), InvitationActivity.class));
                break;
            case R.id.ll_help_center://帮助中心
                startActivity(new Intent(getContext(), HelpCenterActivity.class));
                break;
            case R.id.ll_service://客服服务
                startActivity(new Intent(getContext(), ServicerActivity.class));
                break;
            case R.id.setting_image:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }
    }

    /**
     * Posts to the member-info endpoint without adding parameters here; authentication, if any, is
     * left to HttpCallBack or the HTTP setup. The response is parsed into UserInfoBean.
     */
    private void getUserInfoData() {
        String url = "https://api.example:8877/member/operation/getMemberInfo";
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new HttpCallBack<UserInfoBean>(UserInfoBean.class, false, getContext()) {
                    @Override
                    public void onResponse(UserInfoBean response, int id) {
                        super.onResponse(response, id);
                        // Any code other than 200 shows the server's message and leaves the header
                        // unchanged.
                        if (response.getCode() != 200) {
                            Toast.show(MimeFragment.this.getContext(), response.getMsg());
                        } else {
                            String headImgUrl = "";
                            // A null or whitespace-only field becomes "", so setUserUI shows its
                            // default. For example, a name of "  " becomes "", and "用户昵称" is
                            // shown.
                            if (response.getData().getHeadImgUrl() != null && !response.getData().getHeadImgUrl().trim().isEmpty()) {
                                headImgUrl = response.getData().getHeadImgUrl();
                            }
                            String userName = "";
                            if (response.getData().getName() != null && !response.getData().getName().trim().isEmpty()) {
                                userName = response.getData().getName();
                            }
                            String phone = "";
                            if (response.getData().getPhone() != null && !response.getData().getPhone().trim().isEmpty()) {
                                phone = response.getData().getPhone();
                            }
                            int integral = response.getData().getIntegral();
                            // The local integral shadows the field of the same name; only this
                            // local value reaches the UI.
                            setUserUI(headImgUrl, userName, integral, phone);
                        }
                    }
                });
    }

    /**
     * When netMobile is -1, the header is filled from SPHelper-cached values, with the same
     * defaults and points truncation as setUserUI. Other values leave the UI as it is.
     */
    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if (netMobile == -1) {
            String headImgUrl = String.valueOf(SPHelper.getSimpleParam(getContext(), "headImgUrl", ""));
            String userName = String.valueOf(SPHelper.getSimpleParam(getContext(), "name", ""));
            String phone = String.valueOf(SPHelper.getSimpleParam(getContext(), "phone", ""));
            // The cached points value must be stored as an Integer, or this cast throws
            // ClassCastException.
            int integral = (Integer) SPHelper.getSimpleParam(getContext(), "integral", 0);
            if ("".equals(headImgUrl)) {
                imgUser.setImageResource(R.drawable.myimage);
            } else {
                // Unlike setUserUI, no crop or placeholder options are applied to the cached
                // avatar.
                Glide.with(getContext()).load(headImgUrl).into(imgUser);
            }
            if ("".equals(userName)) {
                tvUserName.setText("用户昵称");
            } else {
                tvUserName.setText(userName);
            }
            if ("".equals(phone)) {
                tvUserPhone.setText("用户电话号");
            } else {
                tvUserPhone.setText(phone);
            }
            double ints = integral / 100;
            split = String.valueOf(ints).split("\\.");
            tvIntegals.setText("" + split[0]);
        }
    }

    /**
     * The null check covers the case where the header view was never looked up, for example when
     * the view was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //清理资源
        if (waveHeader != null) {
            waveHeader.stop();
        }
    }
}
