/*
 * Supplies the two home-screen pages to a fragment navigator: a position picks which fragment to
 * build and which tag to register it under, and both switches map positions the same way.
 */
package com.zaldefen.carosprojects.ui.fragment.fragmentNavigator;

import android.support.v4.app.Fragment;

import com.zaldefen.carosprojects.ui.fragment.HomePagersFragment;
import com.zaldefen.carosprojects.ui.fragment.MimeFragment;

/**
 *由于只有两个fragment，所以只需要管理两个
 */
public class HomeNavigatorAdapter implements FragmentNavigatorAdapter {

    @Override
    public Fragment onCreateFragment(int position) {
        Fragment fragment;
        switch (position) {
            // Any position other than 1, including negatives or 2 and up, falls into case 0 and
            // builds HomePagersFragment, matching the two pages reported by getCount.
            default:
            case 0:
                fragment = new HomePagersFragment();
                break;
            case 1:
                fragment = new MimeFragment( );
                break;
        }
        return fragment;
    }

    @Override
    public String getTag(int position) {
        String tag;
        switch (position) {
            default:
            case 0:
                tag = HomePagersFragment.class.getSimpleName();
                break;
            case 1:
                tag = MimeFragment.class.getSimpleName();
                break;
        }
        return tag;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
