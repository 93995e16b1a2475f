/*
 * Lets the user edit their nickname. The current name arrives as the "name" intent extra and
 * pre-fills the field, and save posts the trimmed text to the update-name endpoint. On a 200 reply
 * the same text is written to shared preferences under "name" and the screen closes. Any other
 * code shows the server's message and leaves the screen open.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.base.BaseBean;
import com.zaldefen.carosprojects.http.HttpCallBack;
import com.zaldefen.carosprojects.http.HttpConstant;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;

/**
 * 设置昵称
 */

public class SetUserInfoActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    private EditText etName;
    private TextView btnSave;

    /**
     * Nickname passed in by the caller; null or empty leaves the field blank.
     */
    private String name;
    /**
     * The trimmed text is kept in a field so the asynchronous callback stores exactly what was
     * sent.
     */
    private String etNameStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("昵称设置", "");
        name = getIntent().getStringExtra("name");
        initUI();
    }

    private void initUI() {
        etName = findViewById(R.id.et_name);
        if (!StringUtils.isEmpty(name)) {
            etName.setText(name);
        }
        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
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
            case R.id.btn_save:
                // Trimming means a name made only of spaces counts as empty and is rejected, e.g.
                // "  " becomes "".
                etNameStr = String.valueOf(etName.getText()).trim();
                if (StringUtils.isEmpty(etNameStr)) Toast.show(SetUserInfoActivity.this, "请输入昵称");
                else {
                    //更新昵称
                    getNameData();
                }
                break;
        }
    }

    private void getNameData() {
        OkHttpUtils.post()
                .url(HttpConstant.UPDATE_MEMBER_NAME)
                .addParams("name", etNameStr)
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, false, this) {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        super.onResponse(response, id);
                        if (response.getCode() != 200) {
                            Toast.show(SetUserInfoActivity.this, response.getMsg());
                        } else {
                            // Preferences are updated only after the server confirms the change.
                            SPHelper.setSimpleKeyValue(SetUserInfoActivity.this, "name", etNameStr);
                            Toast.show(SetUserInfoActivity.this, "设置昵称成功");
                            SetUserInfoActivity.this.finish();
                        }
                    }
                });
    }
}
