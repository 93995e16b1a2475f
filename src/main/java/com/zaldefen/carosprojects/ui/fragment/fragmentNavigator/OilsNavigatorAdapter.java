/*
 * Supplies the two oil-related pages to a fragment navigator, building a fresh fragment for each
 * position and returning a matching tag taken from that fragment's simple class name.
 */
package com.zaldefen.carosprojects.ui.fragment.fragmentNavigator;

import android.support.v4.app.Fragment;

import com.zaldefen.carosprojects.ui.fragment.NoOilsFragment;
import com.zaldefen.carosprojects.ui.fragment.OilsFragment;

public class OilsNavigatorAdapter implements FragmentNavigatorAdapter {

    @Override
    public Fragment onCreateFragment(int position) {
        Fragment fragment;
        switch (position) {
            // Default shares case 0, so out-of-range positions yield OilsFragment; getTag below
            // does the same, so a tag and its fragment stay paired.
            default:
            case 0:
                fragment = new OilsFragment();
                break;
            case 1:
                fragment = new NoOilsFragment( );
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
                tag = OilsFragment.class.getSimpleName();
                break;
            case 1:
                tag = NoOilsFragment.class.getSimpleName();
                break;
        }
        return tag;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
