package com.mob;

import android.content.Context;

/**
 * Stand-in for com.mob.MobSDK (MobTech / ShareSDK init), written from CarOSApplication's call
 * {@code MobSDK.init(this)}. Nothing to set up: sharing goes through the system share sheet
 * (see cn.sharesdk.onekeyshare.OnekeyShare).
 */
public class MobSDK {

    /**
     * Empty here; the real init sets up the SDK.
     */
    public static void init(Context context) {
    }
}
