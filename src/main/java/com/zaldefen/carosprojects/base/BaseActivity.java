/*
 * Base for the app's screens. On create it registers the activity with ActivityCollector and
 * applies the immersive status bar, and on destroy it undoes both. While the screen is resumed, a
 * connectivity receiver is registered. On each change the receiver works out the network type and
 * passes it first to onNetChange here, then to every BaseFragment the support fragment manager
 * holds. Subclasses override onNetChange and initImmersionBar, and call initToolbar after setting
 * their layout.
 */
package com.zaldefen.carosprojects.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.zaldefen.carosprojects.R;
import com.zaldefen.carosprojects.utils.ActivityCollector;

import java.util.List;

/**
 * Activity基类：沉浸式状态栏、通用Toolbar、网络变化监听，并登记到ActivityCollector
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 沉浸式状态栏，子类在initImmersionBar中调用super后继续链式设置
     */
    protected ImmersionBar mImmersionBar;

    /**
     * 网络变化广播，只在界面可见时注册
     */
    private NetBroadcastReceiver netBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the collector holds the activity for its whole
        // life.
        ActivityCollector.addActivity(this);
        // Because it is called from here, an overriding initImmersionBar runs during
        // super.onCreate, before any subclass code that follows that call.
        initImmersionBar();
    }

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * 设置Toolbar：标题、返回箭头（点击关闭当前页面），右侧文字显示在toolbar_title上。
     * 需在setContentView之后调用。
     */
    protected void initToolbar(String title, String rightText) {
        // A layout without R.id.toolbar skips the title and back arrow; toolbar_title is looked up
        // on its own, so either can exist without the other.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow closes only this activity.
                    finish();
                }
            });
        }
        TextView tvRight = (TextView) findViewById(R.id.toolbar_title);
        if (tvRight != null) {
            tvRight.setText(rightText);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver object is created once and registered again on each resume; onPause
        // unregisters it, so registrations stay paired.
        if (netBroadcastReceiver == null) {
            netBroadcastReceiver = new NetBroadcastReceiver();
        }
        registerReceiver(netBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (netBroadcastReceiver != null) {
            // onPause always follows an onResume, so a non-null receiver here has been registered.
            unregisterReceiver(netBroadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        ActivityCollector.removeActivity(this);
    }

    /**
     * 网络变化回调
     *
     * @param netMobile -1 无网络，其他为ConnectivityManager的网络类型（0 移动网络，1 WIFI）
     */
    public void onNetChange(int netMobile) {
    }

    /**
     * 当前网络类型，无网络时为-1
     */
    private int getNetWorkState(Context context) {
        // No active network gives null; both that and a network that exists but is not connected
        // yield -1.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // Returns the ConnectivityManager type constant, e.g. TYPE_MOBILE 0 or TYPE_WIFI 1.
            return activeNetworkInfo.getType();
        }
        return -1;
    }

    /**
     * 收到网络变化后通知当前Activity及其中的BaseFragment
     */
    private class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored.
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            int netMobile = getNetWorkState(context);
            onNetChange(netMobile);
            // getFragments lists only the fragments of this activity's support manager; child
            // fragments nested inside them are not reached.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // Only the type is checked, so hidden fragments are notified too.
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onNetChange(netMobile);
                }
            }
        }
    }
}
