/*
 * Base for fragments. Once the host activity is created, it applies the immersive status bar,
 * applies it again whenever the fragment is shown, and releases it on destroy. onNetChange does
 * nothing here; BaseActivity's receiver calls it and subclasses override it.
 */
package com.zaldefen.carosprojects.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Fragment基类：沉浸式状态栏与网络变化回调（由BaseActivity分发）
 */
public class BaseFragment extends Fragment {

    protected ImmersionBar mImmersionBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs in onActivityCreated, so the host activity exists when ImmersionBar binds to this
        // fragment.
        initImmersionBar();
    }

    /**
     * 初始化沉浸式，子类调用super后继续链式设置
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * 切换回来时（FragmentNavigator用show/hide切换）重新应用本页的状态栏样式
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mImmersionBar != null) {
            // Null if the fragment is shown before onActivityCreated has run, in which case
            // nothing is applied.
            mImmersionBar.init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * 网络变化回调
     *
     * @param netMobile -1 无网络
     */
    public void onNetChange(int netMobile) {
    }
}
