/*
 * Edits the user's licence plate. The current plate arrives in the "plateNumber" extra and
 * pre-fills an input that a TextWatcher keeps in upper case. On save, the text must be non-empty
 * and pass StringUtils.isCarnumberNO before it is posted to the server. On a 200 response the
 * value is stored under "plateNumber" in SPHelper and the screen closes.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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
 * 设置车牌号
 */

public class SetCarCardActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    private EditText etCar;
    private TextView btnSave;

    /**
     * Holds the text captured at the click, so the request and the local save in the callback use
     * the same value even if the field changes while the request is in flight.
     */
    private String etCarStr;
    private String plateNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_car_card);
        toolbar = findViewById(R.id.toolbar);
        initToolbar("车牌号设置", "");
        plateNumber = getIntent().getStringExtra("plateNumber");
        initUI();
    }

    private void initUI() {
        etCar = findViewById(R.id.et_car);
        // The watcher is attached before the field is pre-filled, so the plate from the extra is
        // upper-cased too.
        etCar.addTextChangedListener(new EditChangedListener(etCar));


        // A missing extra (null) is not equal to "", so it also reaches setText.
        if (!"".equals(plateNumber)) {
            etCar.setText(plateNumber);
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
                etCarStr = String.valueOf(etCar.getText());
                // Checks run in order: an empty field gets its own message before the format check
                // runs.
                if (StringUtils.isEmpty(etCarStr)) Toast.show(SetCarCardActivity.this, "请输入车牌号");
                else if (!(StringUtils.isCarnumberNO(etCarStr)))
                    Toast.show(SetCarCardActivity.this, "请输入正确车牌号格式");
                else {
                    //更新信息
                    getCarNumberData();
                }
                break;
        }
    }

    private void getCarNumberData() {
        OkHttpUtils
                .post()
                .url("https://www.carservice.example:8877/member/operation/updatePlateNumber")
                .addParams("plateNumber", etCarStr)
                .build()
                .execute(new HttpCallBack<BaseBean>(BaseBean.class, false, this) {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        // On failure the screen stays open with the entered text, so the user can
                        // correct it and save again.
                        if (response.getCode() != 200) {
                            Toast.show(SetCarCardActivity.this, response.getMsg());
                        } else {
                            // The local copy is updated only after the server accepts the new
                            // plate.
                            SPHelper.setSimpleKeyValue(SetCarCardActivity.this, "plateNumber", etCarStr);
                            Toast.show(SetCarCardActivity.this, "设置车牌号成功");
                            SetCarCardActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * Upper-cases every edit in place. Typing "a" after "京A1" turns the field into "京A1A".
     */
    public class EditChangedListener implements TextWatcher {
        private EditText et;

        public EditChangedListener(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // setText would trigger onTextChanged again and recurse without end, so the watcher
            // detaches itself first and re-attaches once the text is replaced.
            et.removeTextChangedListener(this);
            et.setText(s.toString().toUpperCase());//转换为大写
            // setText puts the cursor back at the start; this moves it to the end so typing
            // continues naturally.
            et.setSelection(s.toString().length());
            et.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
