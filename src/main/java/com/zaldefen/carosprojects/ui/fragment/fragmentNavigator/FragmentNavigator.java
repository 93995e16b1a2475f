/*
 * Switches which fragment is visible inside one container view. The adapter supplies both the
 * fragment instances and the tag used to find each one again. showFragment hides every other
 * fragment already present under its tag, then either shows the target or, on the first visit,
 * creates and adds it. Each position is therefore built once while its tag is still found in the
 * FragmentManager. mCurrentPosition stays -1 until a default or a shown position sets it.
 */
package com.zaldefen.carosprojects.ui.fragment.fragmentNavigator;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment切换管理：首次显示时以适配器给出的TAG添加到容器，之后只做show/hide
 */
public class FragmentNavigator {

    private FragmentManager mFragmentManager;
    private FragmentNavigatorAdapter mAdapter;
    @IdRes
    private int mContainerViewId;
    /**
     * 当前显示的位置
     */
    private int mCurrentPosition = -1;
    /**
     * 默认显示的位置
     */
    private int mDefaultPosition;

    public FragmentNavigator(FragmentManager fragmentManager, FragmentNavigatorAdapter adapter, @IdRes int containerViewId) {
        this.mFragmentManager = fragmentManager;
        this.mAdapter = adapter;
        this.mContainerViewId = containerViewId;
    }

    /**
     * 设置默认位置
     */
    public void setDefaultPosition(int defaultPosition) {
        this.mDefaultPosition = defaultPosition;
        // The default becomes current only if nothing has been shown yet, so calling this after
        // showFragment does not move the current position.
        if (mCurrentPosition == -1) {
            mCurrentPosition = defaultPosition;
        }
    }

    /**
     * 显示position位置的Fragment，隐藏其他已添加的Fragment
     */
    public void showFragment(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        int count = mAdapter.getCount();
        // position is expected to lie within 0..count-1. Positions never added have no tag match
        // and are skipped.
        for (int i = 0; i < count; i++) {
            if (i == position) {
                continue;
            }
            Fragment other = mFragmentManager.findFragmentByTag(mAdapter.getTag(i));
            if (other != null && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        String tag = mAdapter.getTag(position);
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            // First visit: the adapter builds the fragment, and it is added under its tag so later
            // calls find it instead of building another.
            fragment = mAdapter.onCreateFragment(position);
            transaction.add(mContainerViewId, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // commit() schedules the transaction instead of running it at once, so findFragmentByTag
        // may not see a newly added fragment until the transaction executes. It also throws if
        // called after the host's state has been saved.
        transaction.commit();
        mCurrentPosition = position;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * 当前显示的Fragment，尚未添加时为null
     */
    public Fragment getCurrentFragment() {
        // Looks the fragment up by tag instead of caching it, so the result reflects what the
        // FragmentManager currently holds.
        return mFragmentManager.findFragmentByTag(mAdapter.getTag(mCurrentPosition));
    }
}
