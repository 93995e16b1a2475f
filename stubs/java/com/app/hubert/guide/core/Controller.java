/*
 * Stand-in for com.app.hubert.guide.core.Controller (huburt NewbieGuide). Shows the pages one by one
 * over the activity (each a GuideLayout added to the window's decor view); a tap goes to the next
 * page and the tap on the last page removes the guide. Unless alwaysShow, a label already shown
 * (remembered in SharedPreferences "NewbieGuide") is not shown again.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {

    private static final String SP_NAME = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final OnGuideChangedListener onGuideChangedListener;
    private final List<GuidePage> guidePages;
    private final SharedPreferences sp;
    private ViewGroup mParent;
    private GuideLayout mCurrentLayout;
    private int mIndex = -1;

    Controller(Builder builder) {
        activity = builder.activity;
        label = builder.label;
        alwaysShow = builder.alwaysShow;
        onGuideChangedListener = builder.onGuideChangedListener;
        guidePages = builder.guidePages;
        sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void show() {
        if (guidePages.isEmpty() || mCurrentLayout != null) {
            return;
        }
        if (!alwaysShow && sp.getBoolean(String.valueOf(label), false)) {
            return;
        }
        sp.edit().putBoolean(String.valueOf(label), true).apply();
        mParent = (ViewGroup) activity.getWindow().getDecorView();
        showPage(0);
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onShowed(this);
        }
    }

    private void showPage(int index) {
        if (mCurrentLayout != null) {
            mParent.removeView(mCurrentLayout);
        }
        mIndex = index;
        mCurrentLayout = new GuideLayout(activity, guidePages.get(index), this);
        mParent.addView(mCurrentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Goes on to the next page, or removes the guide after the last one. */
    void next() {
        if (mIndex < guidePages.size() - 1) {
            showPage(mIndex + 1);
        } else {
            remove();
        }
    }

    public void remove() {
        if (mCurrentLayout == null) {
            return;
        }
        mParent.removeView(mCurrentLayout);
        mCurrentLayout = null;
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onRemoved(this);
        }
    }
}
