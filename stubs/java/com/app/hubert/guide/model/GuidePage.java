/*
 * Stand-in for com.app.hubert.guide.model.GuidePage (huburt NewbieGuide): one page of the guide,
 * its highlighted views and the layout shown over them.
 */
package com.app.hubert.guide.model;

import android.support.annotation.LayoutRes;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private final List<HighlightView> mHighLights = new ArrayList<>();
    private int mLayoutResId;
    private int[] mClickToDismissIds = new int[0];

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
        return addHighLightWithOptions(view, shape, 0, 0, options);
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding,
                                             HighlightOptions options) {
        mHighLights.add(new HighlightView(view, shape, round, padding, options));
        return this;
    }

    /**
     * @param resId the layout drawn over the dim background
     * @param clickToDismissIds views in that layout which, when clicked, go on to the next page
     */
    public GuidePage setLayoutRes(@LayoutRes int resId, int... clickToDismissIds) {
        mLayoutResId = resId;
        mClickToDismissIds = clickToDismissIds;
        return this;
    }

    public List<HighlightView> getHighLights() {
        return mHighLights;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }

    public int[] getClickToDismissIds() {
        return mClickToDismissIds;
    }
}
