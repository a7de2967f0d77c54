/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which is an ad service and is not rebuilt here:
 * only the members that this SDK calls. Loads answer on the main looper; a placement id
 * that starts with "nofill" gets no fill.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.minigame.lib_topon.R;

/** A splash placement; a default ad source config, when given, fills where the placement does not. */
public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private final String defaultAdSourceConfig;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
        this.defaultAdSourceConfig = defaultAdSourceConfig;
    }

    public void loadAd() {
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                // Any non-null default config counts as a fill here, while the real SDK must still
                // load an ad from that source.
                ready = ATSDK.fills(placementId) || defaultAdSourceConfig != null;
                if (ready) {
                    listener.onAdLoaded(false);
                } else {
                    listener.onNoAdError(AdError.noFill(placementId));
                }
            }
        }, 0);
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId, ATSDK.ECPM);
        final View adView = new View(activity);
        adView.setContentDescription("TopOn splash " + placementId);
        adView.setBackgroundResource(R.drawable.topon_standin_splash);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(info);
            }
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(info);
            }
        }, 0);
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                container.removeView(adView);
                listener.onAdDismiss(info);
            }
        }, ATSDK.PLAY_MILLIS);
    }
}
