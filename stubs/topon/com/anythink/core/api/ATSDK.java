/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which is an ad service and is not rebuilt here:
 * only the members that this SDK calls. Loads answer on the main looper; a placement id
 * that starts with "nofill" gets no fill.
 */
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minigame.lib_topon.R;

import java.util.Map;

public final class ATSDK {
    public static void integrationChecking(Context context) {
    }

    public static void initCustomMap(Map<String, Object> map) {
    }

    /**
     * Does nothing in this stub, unlike TopOn, where init starts the SDK with the given app id and
     * key.
     */
    public static void init(Context context, String appId, String appKey) {
    }

    /** The placement fills unless its id asks for no fill. */
    public static boolean fills(String placementId) {
        return placementId != null && !placementId.startsWith("nofill");
    }

    /** How long a stand-in video ad plays before it ends and closes. */
    public static final long PLAY_MILLIS = 5000;
    /** The eCPM that every stand-in impression reports. */
    public static final double ECPM = 10.0;

    /** Puts a full-screen ad view over the activity; a click on it reports a click. */
    public static View showAdView(Activity activity, View.OnClickListener onClick) {
        View adView = new View(activity);
        adView.setContentDescription("TopOn ad");
        adView.setBackgroundResource(R.drawable.topon_standin_fullscreen);
        adView.setOnClickListener(onClick);
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return adView;
    }

    public static void removeAdView(View adView) {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    /** Runs a callback on the main looper, after delayMillis. */
    public static void post(Runnable runnable, long delayMillis) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
