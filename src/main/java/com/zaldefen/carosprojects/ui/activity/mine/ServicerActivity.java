/*
 * Customer service contact screen. Long-pressing the QQ, WeChat or email row copies a fixed
 * contact string to the clipboard and shows a toast. Tapping the phone row opens a two-button
 * dialog, and its right button leads to checkPer. checkPer dials straight away when CALL_PHONE is
 * held; otherwise it asks EasyPermissions to request it with code 17. The system result is passed
 * through onRequestPermissionsResult to EasyPermissions, which then calls onPermissionsGranted
 * (dial) or onPermissionsDenied (settings prompt when the denial is permanent).
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.dialog.ComTwnBtnDialog;
import com.zaldefen.carosprojects.utils.Toast;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 客服中心
 */

public class ServicerActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private LinearLayout llWeachat;
    private LinearLayout llQQ;
    private LinearLayout llEmail, llPhone;

    Toolbar toolbar;
    private ComTwnBtnDialog comTwnBtnDialog;
    /**
     * The same array is used both to check and to request, so the granted callback can only
     * concern CALL_PHONE.
     */
    private String[] permissionArr = new String[]{Manifest.permission.CALL_PHONE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicer);

        toolbar = findViewById(R.id.toolbar);
        initToolbar("客服中心", "");

        initUI();
    }

    private void initUI() {
        llWeachat = findViewById(R.id.ll_wechat);
        llQQ = findViewById(R.id.ll_qq);
        llEmail = findViewById(R.id.ll_email);
        llPhone = findViewById(R.id.ll_phone);


        // Only the phone row reacts to a tap; the other three rows respond only to long presses.
        llPhone.setOnClickListener(this);

        // Returning false leaves the long press unconsumed, so the view may still carry out any
        // other long-click handling after the copy.
        llQQ.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // If the clipboard service is unavailable, nothing is copied and no toast appears.
                if (cm != null) {
                    ClipData mClipData = ClipData.newPlainText("qr_code", "1000000001");
                    cm.setPrimaryClip(mClipData);
                    Toast.show(ServicerActivity.this, "复制成功！");
                }
                return false;
            }
        });
        llWeachat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    ClipData mClipData = ClipData.newPlainText("qr_code", "support_service");
                    cm.setPrimaryClip(mClipData);
                    Toast.show(ServicerActivity.this, "复制成功！");
                }
                return false;
            }
        });

        llEmail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    ClipData mClipData = ClipData.newPlainText("qr_code", "support@carservice.example");
                    cm.setPrimaryClip(mClipData);
                    Toast.show(ServicerActivity.this, "复制成功！");
                }
                return false;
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

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_phone:
                // The dialog and its listener are created on the first tap only; later taps call
                // show on the same instance, so the listener set here serves every tap.
                if (comTwnBtnDialog == null) {
                    comTwnBtnDialog = new ComTwnBtnDialog(this, ComTwnBtnDialog.DIALOG_CALL_PHONE, null);
                    comTwnBtnDialog.setDialogBtnClickListener(new ComTwnBtnDialog.IDialogBtnClickListener() {
                        @Override
                        public void onDialogLeftBtnClick() {
                            // The left button only closes the dialog; nothing is dialed.
                            comTwnBtnDialog.dismiss();
                        }

                        @Override
                        public void onDialogRightBtnClick() {
                            //拨打电话
                            checkPer();
                        }
                    });
                    comTwnBtnDialog.show();
                } else {
                    comTwnBtnDialog.show();
                }
                break;

        }

    }

    private void checkPer() {
        // When the permission is already held, the call starts at once with no further prompt.
        if (EasyPermissions.hasPermissions(this, permissionArr)) {
            //已经获取了权限
            //拔打电话；
            call("400-555-0100");
        } else {
            //申请权限
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.get_photo_permission_tip), 17, permissionArr);
        }

    }


    /**
     * 拨打电话
     *
     * @param phone
     */
    private void call(String phone) {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why the
        // CALL_PHONE check must come first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // requestCode and perms are not inspected, because this screen makes only one permission
        // request.
        call("400-555-0100");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //权限被拒绝回调，若被永久拒绝则引导用户去设置中开启
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(R.string.get_permission_tip)
                    .build()
                    .show();
        }

    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions would never call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }


}
