/*
 * Edits the invoice header and tax number. Both fields are pre-filled from the "invoiceHead" and
 * "payTaxesNum" extras. On save only the header is required. Both values are posted to the server,
 * and on a 200 response they are written to SPHelper under the same keys, the server message is
 * shown and the screen closes.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.content.Intent;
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
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.StringUtils;
import com.zaldefen.carosprojects.utils.Toast;

/**
 * 我的发票
 */

public class SetMyFPActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    private EditText etFPHead, etPayNum;
    private TextView btnSave;

    /**
     * The field values are captured at the click, so the request and the local save in the
     * callback use the same strings.
     */
    private String etPayNumStr;
    private String etFPHeadStr;
    private String invoiceHead, payTaxesNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_my_fp);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("我的发票", "");
        Intent intent = getIntent();
        invoiceHead = intent.getStringExtra("invoiceHead");
        payTaxesNum = intent.getStringExtra("payTaxesNum");

        initUI();
    }

    private void initUI() {
        etFPHead = findViewById(R.id.et_fp_head);
        etPayNum = findViewById(R.id.et_pay_num);

        // Each field is pre-filled on its own, so an empty header does not stop the tax number
        // from being shown.
        if (!"".equals(invoiceHead))
            etFPHead.setText(invoiceHead);
        if (!"".equals(payTaxesNum))
            etPayNum.setText(payTaxesNum);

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
                etFPHeadStr = String.valueOf(etFPHead.getText());
                etPayNumStr = String.valueOf(etPayNum.getText());
                // The tax number may be empty; it is sent exactly as typed.
                if (StringUtils.isEmpty(etFPHeadStr)) Toast.show(SetMyFPActivity.this, "请输入公司名");
                else {
                    //上传发票信息
                    getDataFP();
                }
                break;
        }
    }

    private void getDataFP() {
        OkHttpUtils.post().url("https://www.carservice.example:8877/member/operation/updateInvoiceHead")
                .addParams("invoiceHead", etFPHeadStr)
                .addParams("payTaxesNum", etPayNumStr)
                .build().execute(new HttpCallBack<BaseBean>(BaseBean.class, false, this) {
            @Override
            public void onResponse(BaseBean response, int id) {
                super.onResponse(response, id);
                // On failure the screen stays open with the entered values, so the user can retry.
                if (response.getCode() != 200) Toast.show(SetMyFPActivity.this, response.getMsg());
                else {
                    // The local copies change only after the server accepts both values.
                    SPHelper.setSimpleKeyValue(SetMyFPActivity.this, "invoiceHead", etFPHeadStr);
                    SPHelper.setSimpleKeyValue(SetMyFPActivity.this, "payTaxesNum", etPayNumStr);
                    // The success toast uses the server's message rather than a fixed text.
                    Toast.show(SetMyFPActivity.this, response.getMsg());
                    SetMyFPActivity.this.finish();
                }
            }
        });

    }

}
