package com.zaldefen.carosprojects.ui.fragment.fragmentNavigator;

import android.support.v4.app.Fragment;

/**
 * 抽象Fragment管理适配器
 */

public interface FragmentNavigatorAdapter {
    /**
     * Fragment的总数量
     *
     * @return 数量
     */
    int getCount();

    /**
     * 展示的Fragment
     *
     * @param position 位置
     */
    Fragment onCreateFragment(int position);

    /**
     * 每个Fragment对应的TAG
     *
     * @param position 位置
     * @return tag
     */
    String getTag(int position);
}
