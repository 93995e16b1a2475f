/*
 * Shows the member's profile and lets the user change it. Each onResume posts to the member-info
 * endpoint, caches the returned fields in this activity and renders them through setUserUI; the
 * click handlers pass those cached values to the editing screens. Tapping the WeChat row starts a
 * WeChat login when no union id is cached, and otherwise opens a dialog that can unbind it.
 * Changing the avatar is a chain across callbacks: permission check, photo picker, crop into
 * outputFile, Luban compression, then a multipart upload. outputFile is kept in the saved state so
 * the crop result can still be found if the activity is recreated.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseBean;
import com.zaldefen.carosprojects.bean.UserInfoBean;
import com.zaldefen.carosprojects.customs.CircleImageView;
import com.zaldefen.carosprojects.dialog.LocationDialog;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.utils.ImageUtils;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.StorageUtil;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;
import com.zaldefen.carosprojects.wxapi.WxApiUtils;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as the click listener for every row and as the EasyPermissions callback target, so all user
 * actions and permission results land in this one instance.
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks{

    Toolbar toolbar;
    private CircleImageView userImage;
    private TextView userName,tvPhone,tvUserOils,tvSetCarNumber,tvHeadFP,tvBindWechat;
    private LinearLayout setUserInfo,setCarCard,setBindWechat,setOilsCY,setUpdatePhone,setMyFapiao,llSetPsd;
    private ImageView imgSetName;
    private Intent intent;
    /**
     * Storage read and camera are requested and checked together, because the picker is opened
     * with a camera tile.
     */
    private String[] permissionArr = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
    /**
     * Set when a crop starts and read when the crop result returns, since the path is never taken
     * from the result Intent.
     */
    private File outputFile;
    /**
     * Request code for the crop step; it must differ from PhotoPicker.REQUEST_CODE so
     * onActivityResult can tell the two steps apart.
     */
    private static final int PORTRAIT_CROP_CODE = 6;
    /**
     * Values from the last successful profile fetch; the edit screens receive these as extras, so
     * they show what the server returned at that fetch.
     */
    private String name,headImgUrl,invoiceHead,payTaxesNum,usedOil,phone,plateNumber,wxUnionId;
    /**
     * Created on the first tap of a bound WeChat row and reused on later taps.
     */
    private LocationDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("我的信息","");
        if (savedInstanceState != null) {//裁剪期间页面被重建时取回裁剪输出文件
            outputFile = (File) savedInstanceState.getSerializable("outputFile");
        }
        initUI();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putSerializable("outputFile", outputFile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume, not only in onCreate, lets changes made in the child edit
        // screens appear when the user returns here.
        getUserInfoData();
    }

    /**
     * Sends no parameters. On code 200 it overwrites all eight cached fields and re-renders; on
     * any other code it only toasts the server message, leaving the fields and views as they were.
     */
    private void getUserInfoData() {
        OkHttpUtils.post()
                .url("https://api.carservice.example:8877/member/operation/getMemberInfo")
                .build()
                .execute(new HttpCallBack<UserInfoBean>(UserInfoBean.class, false, MyInfoActivity.this) {
                    @Override
                    public void onResponse(UserInfoBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(MyInfoActivity.this, response.getMsg());
                        } else {
                            name = response.getData().getName();
                            headImgUrl = response.getData().getHeadImgUrl();
                            invoiceHead = response.getData().getInvoiceHead();
                            payTaxesNum = response.getData().getPayTaxesNum();
                            usedOil = response.getData().getUsedOil();
                            phone = response.getData().getPhone();
                            plateNumber = response.getData().getPlateNumber();
                            wxUnionId = response.getData().getWxUnionId();
                            setUserUI(name,headImgUrl,invoiceHead,payTaxesNum,usedOil,phone,plateNumber,wxUnionId);
                        }
                    }
                });
    }

    /**
     * Each text row falls back to a fixed prompt when its value is empty. The invoice and WeChat
     * rows show only whether a value exists, never the value itself. The oil row appends a hash,
     * so "92" is shown as "92#".
     */
    private void setUserUI(String name, String headImgUrl, String invoiceHead, String payTaxesNum, String usedOil, String phone, String plateNumber, String wxUnionId) {
        // An empty URL shows the default drawable directly. Otherwise Glide loads the URL
        // center-cropped, with the same drawable as a placeholder while loading.
        if (StringUtils.isEmpty(headImgUrl)){
            userImage.setImageResource(R.drawable.my_head);
        }else{
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop().placeholder(R.drawable.my_head);
            Glide.with(MyInfoActivity.this).load(headImgUrl).apply(myOptions).into(userImage);
        }
        if ("".equals(name) || StringUtils.isEmpty(name)){
            userName.setText("用户昵称");
        }else{
            userName.setText(name);
        }
        if ("".equals(phone) || StringUtils.isEmpty(phone)){
            tvPhone.setText("电话号");
        }else{
            tvPhone.setText(phone);
        }
        if ("".equals(usedOil) || StringUtils.isEmpty(usedOil)){
            tvUserOils.setText("请设置常用油品号");
        }else{
            tvUserOils.setText(usedOil+"#");
        }
        if ("".equals(plateNumber) || StringUtils.isEmpty(plateNumber)){
            tvSetCarNumber.setText("请设置车牌号");
        }else{
            tvSetCarNumber.setText(plateNumber);
        }
        if ("".equals(invoiceHead) || StringUtils.isEmpty(invoiceHead)){
            tvHeadFP.setText("未填写");
        }else{
            tvHeadFP.setText("已填写");
        }
        if ("".equals(wxUnionId) || StringUtils.isEmpty(wxUnionId)){
            tvBindWechat.setText("未绑定");
        }else{
            tvBindWechat.setText("已绑定");
        }
    }

    /**
     * Finds every view that setUserUI writes to. This runs in onCreate, which comes before the
     * first onResume fetch, so the views exist when the response is rendered.
     */
    private void initUI() {
        userName = findViewById(R.id.user_name);
        tvPhone = findViewById(R.id.user_phone);
        tvUserOils = findViewById(R.id.tv_user_oils);
        tvSetCarNumber = findViewById(R.id.tv_set_car_number);
        tvHeadFP = findViewById(R.id.tv_head_fp);
        tvBindWechat = findViewById(R.id.tv_wechat_number);
        userImage = findViewById(R.id.img_user_set);
        userImage.setOnClickListener(this);
        setUserInfo = findViewById(R.id.ll_name);
        setUserInfo.setOnClickListener(this);
        setCarCard = findViewById(R.id.set_car_card);
        setCarCard.setOnClickListener(this);
        setBindWechat = findViewById(R.id.set_bind_wechat);
        setBindWechat.setOnClickListener(this);
        setOilsCY = findViewById(R.id.set_oils_cy);
        setOilsCY.setOnClickListener(this);
        setUpdatePhone = findViewById(R.id.set_update_phone);
        setUpdatePhone.setOnClickListener(this);
        setMyFapiao = findViewById(R.id.set_my_fapiao);
        setMyFapiao.setOnClickListener(this);
        imgSetName = findViewById(R.id.img_set_user_name);
        imgSetName.setOnClickListener(this);
        llSetPsd = findViewById(R.id.set_update_psd);
        llSetPsd.setOnClickListener(this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_white).navigationBarColor(R.color.bg_white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onClick(View v) {
        // The pencil icon and the name row both open the name editor with the current name.
        switch (v.getId()){
            case R.id.img_set_user_name:
                intent = new Intent(MyInfoActivity.this,SetUserInfoActivity.class);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case R.id.img_user_set:
                checkPer();
                break;
            case R.id.set_bind_wechat:
                // An empty union id counts as unbound, so the tap starts a WeChat login after
                // storing the isShow flag; a non-empty one leads to the unbind dialog.
                if ("".equals(wxUnionId) || StringUtils.isEmpty(wxUnionId)) {
                    SPHelper.setSimpleKeyValue(this,"isShow",true);
                    WxApiUtils.reqWxLogin();
                }else{
                    if (dialog == null){
                        dialog = new LocationDialog(this, LocationDialog.DIALOG_BIND_WECHAT);
                                // The left button unbinds and the right button only dismisses. The
                                // listener is attached once, together with the dialog.
                                dialog.setDialogBtnClickListener(new LocationDialog.IDialogBtnClickListener() {
                                    @Override
                                    public void onDialogLeftBtnClick() {
                                        UnBindWechat();
                                    }

                                    @Override
                                    public void onDialogRightBtnClick() {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    }else{
                        dialog.show();
                    }
                }
                break;
            case R.id.set_car_card:
                intent = new Intent(MyInfoActivity.this,SetCarCardActivity.class);
                intent.putExtra("plateNumber", plateNumber);
                startActivity(intent);
                break;
            case R.id.ll_name:
                intent = new Intent(MyInfoActivity.this,SetUserInfoActivity.class);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case R.id.set_oils_cy:
                intent = new Intent(MyInfoActivity.this,SetOilsCYActivity.class);
                // The concatenation always yields a non-null String extra; a null usedOil arrives
                // as the text "null".
                intent.putExtra("usedOil", usedOil+"");
                startActivity(intent);
                break;
            case R.id.set_update_phone:
                intent = new Intent(MyInfoActivity.this,SetUpdatePhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.set_my_fapiao:
                intent = new Intent(MyInfoActivity.this,SetMyFPActivity.class);
                intent.putExtra("invoiceHead", invoiceHead);
                intent.putExtra("payTaxesNum", payTaxesNum);
                startActivity(intent);
                break;
            case R.id.set_update_psd:
                intent = new Intent(MyInfoActivity.this,SetUserPsdActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * On success it toasts the server message and fetches the profile again, so the new union id
     * comes back from the server and the WeChat row is re-rendered.
     */
    private void UnBindWechat() {
        OkHttpUtils.post()
                .url("https://api.carservice.example:8877/member/operation/unBindWeiXin")
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, false, MyInfoActivity.this) {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(MyInfoActivity.this, response.getMsg());
                        } else {
                            Toast.show(MyInfoActivity.this, response.getMsg());
                            getUserInfoData();
                        }
                    }
                });
    }

    /**
     * Request code 17 goes to EasyPermissions. The answer returns through
     * onRequestPermissionsResult, which forwards it to onPermissionsGranted or
     * onPermissionsDenied.
     */
    private void checkPer() {
        if (EasyPermissions.hasPermissions(this, permissionArr)) {
            gotoPhoto();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.get_photo_permission_tip), 17, permissionArr);
        }
    }


    //进行选择图片
    private void gotoPhoto() {
        // Allows a single photo and offers the camera. The selection comes back in
        // onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    /**
     * Handles two stages in turn: a picker result starts the crop, and a crop result starts
     * compression. Results that are not RESULT_OK, such as a cancel, fall through and do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                List<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                //照片选择成功
                if (photos != null && photos.size() > 0 && photos.get(0) != null) {
                    // Each pick gets a new crop destination, kept in outputFile because the crop
                    // branch reads its path from there.
                    outputFile = StorageUtil.getOutputFile();
                    //去裁剪
                    ImageUtils.startCrop(this, new File(photos.get(0)), outputFile, PORTRAIT_CROP_CODE);
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PORTRAIT_CROP_CODE) {
            //压缩后上传照片
            String path = outputFile.getAbsolutePath();
            // The cropped image is compressed before upload; the upload itself starts from the
            // compression callback.
            compressByLuban(path);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions can report a partial grant here, so the full array is checked again
        // before opening the picker.
        if (EasyPermissions.hasPermissions(this, permissionArr)) {
            gotoPhoto();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the system settings prompt. An ordinary denial does
        // nothing, and tapping the avatar asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(R.string.get_permission_tip)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the raw result is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //luban压缩
    private void compressByLuban(String path) {
        File file = new File(path);
        // Compresses at Luban's third gear. A successful result is uploaded, and a failure only
        // shows a toast, so the avatar is left unchanged.
        Luban.get(this).load(file).putGear(Luban.THIRD_GEAR).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                UploadHeaderData(file);
            }

            @Override
            public void onError(Throwable e) {
                Toast.show(MyInfoActivity.this, "图片压缩失败");
            }
        }).launch();
    }

    /**
     * Sends the compressed file as multipart field "file" under its own file name. On code 200 the
     * response data, turned into a string, is loaded straight into the avatar. headImgUrl is not
     * updated here; the next resume fetch replaces it.
     */
    private void UploadHeaderData(File file){
        String fileName = file.getName();
        OkHttpUtils.post()
                .url("https://api.carservice.example:8877/member/oss/uploadHeadFile")
                .addFile("file",fileName,file)
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, true, MyInfoActivity.this) {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if(response.getCode()!=200){
                            Toast.show(MyInfoActivity.this,response.getMsg());
                        }else{
                            // Any exception while loading the new avatar is printed and swallowed,
                            // so the previous image stays on screen.
                            try {
                                ImageUtils.GlideUtil(MyInfoActivity.this,String.valueOf(response.getData()),userImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
