/*
 * Stand-in for com.youth.banner.listener.OnBannerListener (youth5201314 banner).
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
