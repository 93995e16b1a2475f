/*
 * Shows the user's coupon wallet with two switchable categories. initUI shows category 0 through a
 * FragmentNavigator that places fragments from OilsNavigatorAdapter into the container view.
 * Clicks on the two tab layouts then swap the underline view, recolor the two labels and show
 * fragment 0 or 1. The toolbar text opens the usage-notes screen.
 */
package com.zaldefen.carosprojects.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.base.BaseActivity;
import com.zaldefen.carosprojects.ui.fragment.fragmentNavigator.FragmentNavigator;
import com.zaldefen.carosprojects.ui.fragment.fragmentNavigator.OilsNavigatorAdapter;

import java.util.ArrayList;

public class MyCarQuanActivity extends BaseActivity implements View.OnClickListener{

    Toolbar toolbar;

    private ArrayList<RadioButton> naviRadioBtnList;
    private FragmentNavigator navigator;
    private RadioButton oilsRadioBtn, noOilsRadioBtn;
    private View viewOils, viewNoOils;
    private TextView tvUsedSM;
    LinearLayout oilsBtn,noOilsBtn;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_quan);

    toolbar = findViewById(R.id.toolbar);
    tvUsedSM = findViewById(R.id.toolbar_title);
    // The listener is attached to the toolbar text view before initToolbar fills it; a click there
    // opens UsedSMActivity.
    tvUsedSM.setOnClickListener(MyCarQuanActivity.this);
    initToolbar("我的券包","使用说明");
    initUI();

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.bg_white).navigationBarColor(R.color.bg_white).statusBarDarkFont(true,0.2f).init();
    }

    private void initUI() {
        oilsRadioBtn = (RadioButton) findViewById(R.id.tb_oils);
        noOilsRadioBtn = (RadioButton) findViewById(R.id.rb_no_oils);

        // Taps are handled through the surrounding layouts registered below, not through listeners
        // on the radio buttons themselves.
        oilsRadioBtn.setFocusable(false);
        noOilsRadioBtn.setFocusable(false);

        oilsBtn = (LinearLayout) findViewById(R.id.ll_oils);
        noOilsBtn = (LinearLayout) findViewById(R.id.ll_no_oils);
        oilsBtn.setOnClickListener(this);
        noOilsBtn.setOnClickListener(this);

        viewOils = findViewById(R.id.view_oils);
        viewNoOils = findViewById(R.id.view_no_oils);

        naviRadioBtnList = new ArrayList<>();
        naviRadioBtnList.add(oilsRadioBtn);
        naviRadioBtnList.add(noOilsRadioBtn);

        // Position 0 is both the default and the first fragment shown, so the screen opens on the
        // first category; the underline and colors set below must match that choice.
        navigator = new FragmentNavigator(getSupportFragmentManager(), new OilsNavigatorAdapter(), R.id.container);
        navigator.setDefaultPosition(0);
        navigator.showFragment(0);
        viewOils.setVisibility(View.VISIBLE);
        viewNoOils.setVisibility(View.GONE);
        oilsRadioBtn.setTextColor(getResources().getColor(R.color.xu_hua_xian));
        noOilsRadioBtn.setTextColor(getResources().getColor(R.color.text_color_pri));
    }

    @Override
    public void onClick(View view) {
        // Each tab branch must update the underline, both label colors and the fragment together,
        // or the tab strip and the content drift apart.
        switch (view.getId()) {
            case R.id.toolbar_title:
                startActivity(new Intent(this, UsedSMActivity.class));
                break;
            case R.id.ll_no_oils:
                viewOils.setVisibility(View.GONE);
                viewNoOils.setVisibility(View.VISIBLE);

                oilsRadioBtn.setTextColor(getResources().getColor(R.color.text_color_pri));
                // The selected color differs by tab: the second label uses the price color, while
                // the first uses xu_hua_xian.
                noOilsRadioBtn.setTextColor(getResources().getColor(R.color.price));
                navigator.showFragment(1);
                break;
            case R.id.ll_oils:
                viewOils.setVisibility(View.VISIBLE);
                viewNoOils.setVisibility(View.GONE);

                oilsRadioBtn.setTextColor(getResources().getColor(R.color.xu_hua_xian));
                noOilsRadioBtn.setTextColor(getResources().getColor(R.color.text_color_pri));
                navigator.showFragment(0);
                break;
            // Any other id falls back to the first category, giving the same state as ll_oils.
            default:
                viewOils.setVisibility(View.VISIBLE);
                viewNoOils.setVisibility(View.GONE);

                oilsRadioBtn.setTextColor(getResources().getColor(R.color.xu_hua_xian));
                noOilsRadioBtn.setTextColor(getResources().getColor(R.color.text_color_pri));
                navigator.showFragment(0);
                break;
        }
    }
}
