/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which is an ad service and is not rebuilt here:
 * only the members that this SDK calls. Loads answer on the main looper; a placement id
 * that starts with "nofill" gets no fill.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer<T extends CustomNativeAd> {
    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
