/*
 * Main screen. Two radio buttons switch a FragmentNavigator between positions 0 and 1, and
 * pressing back twice within 2000 ms exits the app. On creation it posts to a config endpoint and
 * compares the server's Android version string with the installed version name. When they differ
 * it offers an update, either optional (shown only while CarOSApplication's update flag is 0) or
 * forced. It then copies the user profile into SPHelper storage, or blanks it if the user is
 * disabled. An update button calls checkPer. If the storage permissions are held it goes to
 * gotoDownload and AppUpdater; otherwise it requests them, and onPermissionsGranted continues the
 * download.
 */
package com.zaldefen.carosprojects.ui.activity.home;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;

import com.king.app.updater.AppUpdater;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.app.CarOSApplication;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.bean.GetVersionUpdateBean;
import com.zaldefen.carosprojects.dialog.ComOneBtnDialog;
import com.zaldefen.carosprojects.dialog.ComTwnBtnDialog;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.ui.fragment.fragmentNavigator.FragmentNavigator;
import com.zaldefen.carosprojects.ui.fragment.fragmentNavigator.HomeNavigatorAdapter;
import com.zaldefen.carosprojects.utils.ActivityCollector;
import com.zaldefen.carosprojects.utils.ApkInfoUtil;
import com.zaldefen.carosprojects.utils.HUD;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private FragmentNavigator navigator;
    private ArrayList<RadioButton> naviRadioBtnList;
    /**
     * Built lazily the first time the optional prompt is needed and reused afterwards; the
     * forced-update dialog below follows the same pattern.
     */
    private ComTwnBtnDialog comTwnBtnDialog;
    private ComOneBtnDialog comOneBtnDialog;

    /**
     * These four values are filled by the config response. checkPer and gotoDownload later read
     * updateUrl and forcedUpdate, so the response must arrive before any update button can act.
     */
    private String currentVersion;
    private String updateContent;
    private String updateUrl;
    private String forcedUpdate;

    /**
     * Both storage permissions must be held before a download starts; the same array is checked
     * and requested in checkPer.
     */
    private String[] permissionArr = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Only starts the request; its results are applied in the callback, independently of the
        // tab setup that follows.
        getVersionUpdate();
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {

        RadioButton rbHome = (RadioButton) findViewById(R.id.rb_recreation);
        RadioButton rbMine = (RadioButton) findViewById(R.id.rb_mine);
        // The home tab is checked here to match fragment position 0, which the navigator shows
        // below.
        rbHome.setChecked(true);
        rbHome.setOnClickListener(this);
        rbMine.setOnClickListener(this);

        naviRadioBtnList = new ArrayList<>();
        naviRadioBtnList.add(rbHome);
        naviRadioBtnList.add(rbMine);

        //FragmentNavigator
        navigator = new FragmentNavigator(getSupportFragmentManager(), new HomeNavigatorAdapter(), R.id.container);
        //设置默认选中
        navigator.setDefaultPosition(0);
        //显示选中的fragment
        navigator.showFragment(0);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rb_recreation:
                navigator.showFragment(0);
                break;
            case R.id.rb_mine:
                navigator.showFragment(1);
                break;
            default:
                // Any other id falls back to the home fragment.
                navigator.showFragment(0);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press always shows the hint. Example: a press at
        // t=10000 ms records 10000. A press at 11500 gives a difference of 1500, which is not over
        // 2000, so the app exits. A press at 12500 instead gives 2500 and shows the hint again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.show(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            // Finishes every activity tracked by ActivityCollector before ending the process.
            ActivityCollector.finishAll();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Timestamp in milliseconds of the last back press that showed the hint.
     */
    private long exitTime = 0;


    private void getVersionUpdate() {

        // Posts with no parameters; HttpCallBack turns the body into a GetVersionUpdateBean before
        // onResponse runs.
        OkHttpUtils
                .post()
                .url("https://www.carapp.example:8877/index/config/getConfig")
                .build()
                .execute(new HttpCallBack<GetVersionUpdateBean>(GetVersionUpdateBean.class, false, this) {
                    @Override
                    public void onResponse(GetVersionUpdateBean response, int id) {
                        super.onResponse(response, id);

                        // A non-200 code shows the server message and skips both the update check
                        // and the profile sync.
                        if (response.getCode() != 200) {
                            Toast.show(HomeActivity.this, response.getMsg());
                        } else {

                            currentVersion = response.getData().getAndroidVersion().getCurrentVersion();
                            String versionName = ApkInfoUtil.getVersionName(HomeActivity.this);

                            // Both the update check and the profile sync below sit inside this
                            // test, so an empty server version skips them both.
                            if (!StringUtils.isEmpty(currentVersion)) {

                                // This is plain string inequality, not an ordering: installed
                                // "1.0.2" against server "1.0.1" still counts as different and
                                // triggers the prompt.
                                if (!versionName.equals(currentVersion)) { //不相等

                                    updateContent = response.getData().getAndroidVersion().getUpdateContent();
                                    updateUrl = response.getData().getAndroidVersion().getUpdateUrl();
                                    forcedUpdate = response.getData().getAndroidVersion().getForcedUpdate();

                                    // "0" means an optional update and "1" a forced one; any other
                                    // value shows no dialog.
                                    if ("0".equals(forcedUpdate)) {

                                        // 0 means the optional prompt has not been shown yet.
                                        // Setting the flag to 1 afterwards keeps it from appearing
                                        // again on later responses until that value changes.
                                        int update = CarOSApplication.getUpdateVersion();
                                        if (update == 0) { //更新提示弹窗

                                            if (comTwnBtnDialog == null) {
                                                comTwnBtnDialog = new ComTwnBtnDialog(HomeActivity.this, ComTwnBtnDialog.DIALOG_VERSION_UPDATE, updateContent);
                                                comTwnBtnDialog.setDialogBtnClickListener(new ComTwnBtnDialog.IDialogBtnClickListener() {
                                                    @Override
                                                    public void onDialogLeftBtnClick() {
                                                        //本地记录当前版本
                                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "version", versionName);
                                                        comTwnBtnDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onDialogRightBtnClick() {
                                                        // The download attempt starts before the dialog
                                                        // closes; checkPer may instead open the permission
                                                        // request.
                                                        checkPer();
                                                        comTwnBtnDialog.dismiss();
                                                    }
                                                });
                                                comTwnBtnDialog.show();
                                            } else {
                                                comTwnBtnDialog.show();
                                            }
                                            CarOSApplication.setUpdateVersion(1);
                                        }
                                    } else if ("1".equals(forcedUpdate)) { // 弹窗提示后    跳转apk下载链接下载

                                        // Unlike the optional path, there is no flag here, so
                                        // every response with "1" shows this dialog again. It has
                                        // one button and is not given updateContent.
                                        if (comOneBtnDialog == null) {

                                            comOneBtnDialog = new ComOneBtnDialog(HomeActivity.this, ComOneBtnDialog.DIALOG_VERSION_UPDATE);
                                            comOneBtnDialog.setDialogBtnClickListener(new ComOneBtnDialog.IDialogBtnClickListener() {
                                                @Override
                                                public void onDialogBtnClick() {
                                                    checkPer();
                                                    comOneBtnDialog.dismiss();
                                                }
                                            });
                                            comOneBtnDialog.show();
                                        } else {
                                            comOneBtnDialog.show();
                                        }
                                    }

                                } else {
                                    // Versions match, so the server's version string is stored
                                    // under the same "version" key.
                                    SPHelper.setSimpleKeyValue(HomeActivity.this, "version", currentVersion);
                                }


                                // With no user object, nothing in storage is changed.
                                if (response.getData().getUserDTO() != null) {

                                    String disable = response.getData().getUserDTO().getDisable();

                                    // A disabled user has every profile key written here reset to
                                    // "", and integral to 0. These are the same keys the other
                                    // branch writes, so no earlier session value survives.
                                    if ("1".equals(disable)) {

                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "jwt", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "disable", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "name", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "userId", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "address", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "headImgUrl", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "sex", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "wxUnionId", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "topUpTotal", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "givingDieselAmount", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "givingGasolineAmount", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "level", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "invoiceHead", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "integral", 0);
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "usedOil", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "phone", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "plateNumber", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "payTaxesNum", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "payPsd", "");
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "carWashAmount", "");
                                    } else {

                                        // jwt, and sex further down, are stored as returned. Most
                                        // other strings first have null mapped to "" by the blocks
                                        // that follow.
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "jwt", response.getData().getUserDTO().getJwt());

                                        String name;
                                        // Each of these blocks stores "" when the field is null,
                                        // so readers of these keys see an empty string rather than
                                        // a missing value.
                                        if (response.getData().getUserDTO().getName() == null) {
                                            name = "";
                                        } else {
                                            name = response.getData().getUserDTO().getName();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "name", name);

                                        String userDisable;
                                        if (response.getData().getUserDTO().getDisable() == null) {
                                            userDisable = "";
                                        } else {
                                            userDisable = response.getData().getUserDTO().getDisable();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "disable", userDisable);

                                        String address;
                                        if (response.getData().getUserDTO().getAddress() == null) {
                                            address = "";
                                        } else {
                                            address = response.getData().getUserDTO().getAddress();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "address", address);

                                        String userId;
                                        if (response.getData().getUserDTO().getId() == null) {
                                            userId = "";
                                        } else {
                                            userId = response.getData().getUserDTO().getId();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "userId", userId);

                                        String headImgUrl;
                                        if (response.getData().getUserDTO().getHeadImgUrl() == null) {
                                            headImgUrl = "";
                                        } else {
                                            headImgUrl = response.getData().getUserDTO().getHeadImgUrl();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "headImgUrl", headImgUrl);

                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "sex", response.getData().getUserDTO().getSex());

                                        String wxUnionId;
                                        if (response.getData().getUserDTO().getWxUnionId() == null) {
                                            wxUnionId = "";
                                        } else {
                                            wxUnionId = response.getData().getUserDTO().getWxUnionId();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "wxUnionId", wxUnionId);

                                        String topUpTotal;
                                        if (response.getData().getUserDTO().getTopUpTotal() == null) {
                                            topUpTotal = "";
                                        } else {
                                            topUpTotal = response.getData().getUserDTO().getTopUpTotal();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "topUpTotal", topUpTotal);

                                        String givingDieselAmount;
                                        if (response.getData().getUserDTO().getGivingDieselAmount() == null) {
                                            givingDieselAmount = "";
                                        } else {
                                            givingDieselAmount = response.getData().getUserDTO().getGivingDieselAmount();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "givingDieselAmount", givingDieselAmount);

                                        String givingGasolineAmount;
                                        if (response.getData().getUserDTO().getGivingGasolineAmount() == null) {
                                            givingGasolineAmount = "";
                                        } else {
                                            givingGasolineAmount = response.getData().getUserDTO().getGivingGasolineAmount();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "givingGasolineAmount", givingGasolineAmount);

                                        String level;
                                        if (response.getData().getUserDTO().getLevel() == null) {
                                            level = "";
                                        } else {
                                            level = response.getData().getUserDTO().getLevel();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "level", level);

                                        String invoiceHead;
                                        if (response.getData().getUserDTO().getInvoiceHead() == null) {
                                            invoiceHead = "";
                                        } else {
                                            invoiceHead = response.getData().getUserDTO().getInvoiceHead();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "invoiceHead", invoiceHead);

                                        // integral is stored as an int, matching the 0 written in
                                        // the disabled branch.
                                        int integral = response.getData().getUserDTO().getIntegral();
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "integral", integral);
                                        String usedOil;
                                        if (response.getData().getUserDTO().getUsedOil() == null) {
                                            usedOil = "";
                                        } else {
                                            usedOil = response.getData().getUserDTO().getUsedOil();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "usedOil", usedOil);
                                        String phone;
                                        if (response.getData().getUserDTO().getPhone() == null) {
                                            phone = "";
                                        } else {
                                            phone = response.getData().getUserDTO().getPhone();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "phone", phone);

                                        String plateNumber;
                                        if (response.getData().getUserDTO().getPlateNumber() == null) {
                                            plateNumber = "";
                                        } else {
                                            plateNumber = response.getData().getUserDTO().getPlateNumber();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "plateNumber", plateNumber);

                                        //payTaxesNum
                                        String payTax;
                                        if (response.getData().getUserDTO().getPayTaxesNum() == null) {
                                            payTax = "";
                                        } else {
                                            payTax = response.getData().getUserDTO().getPayTaxesNum();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "payTaxesNum", payTax);

                                        //payPsd: 只记是否已设支付密码
                                        String sharedPaypsd;
                                        // For example, a payPwd of "abc" stores "1", while null or
                                        // "" stores "".
                                        if (StringUtils.isEmpty(response.getData().getUserDTO().getPayPwd())) {
                                            sharedPaypsd = "";
                                        } else {
                                            sharedPaypsd = "1";
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "payPsd", sharedPaypsd);


                                        String carWashingFee;
                                        if (response.getData().getUserDTO().getCarWashAmount() == null) {
                                            carWashingFee = "";
                                        } else {
                                            carWashingFee = response.getData().getUserDTO().getCarWashAmount();
                                        }
                                        SPHelper.setSimpleKeyValue(HomeActivity.this, "carWashAmount", carWashingFee);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * With permissions held, the forced path shows a progress HUD and then downloads, while the
     * optional path downloads directly. Without them, request code 17 asks for both permissions,
     * and the download resumes in onPermissionsGranted without the HUD.
     */
    private void checkPer() {
        if (EasyPermissions.hasPermissions(this, permissionArr)) {

            if ("1".equals(forcedUpdate)) {
                HUD.getInstance().show(HomeActivity.this, "更新中...");
            }
            gotoDownload(updateUrl);

        } else {

            EasyPermissions.requestPermissions(this, getResources().getString(R.string.get_photo_permission_tip),
                    17, permissionArr);
        }
    }

    /**
     * An empty or null address does nothing and shows no message.
     */
    private void gotoDownload(String downUrls) {

        if (!StringUtils.isEmpty(downUrls)) {
            Toast.show(HomeActivity.this, "开始下载...");
            new AppUpdater(this, downUrls).start();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Neither requestCode nor the granted list is checked, so any grant reported here starts a
        // download with the stored updateUrl.
        gotoDownload(updateUrl);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog. An ordinary denial does nothing, and
        // the user can try again through the update button.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(R.string.get_permission_tip)
                    .build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
