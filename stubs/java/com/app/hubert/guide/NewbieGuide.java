/*
 * Stand-in for com.app.hubert.guide.NewbieGuide (huburt NewbieGuide), which no registry serves for
 * the Support Library. Entry point: NewbieGuide.with(activity) gives the builder.
 */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
