/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which is an ad service and is not rebuilt here:
 * only the members that this SDK calls. Loads answer on the main looper; a placement id
 * that starts with "nofill" gets no fill.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    /**
     * The context is ignored in this stub, unlike TopOn, which uses it to load.
     */
    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                ready = ATSDK.fills(placementId);
                if (ready) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailed(AdError.noFill(placementId));
                }
            }
        }, 0);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId, ATSDK.ECPM);
        final View adView = ATSDK.showAdView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRewardedVideoAdPlayClicked(info);
            }
        });
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart(info);
            }
        }, 0);
        // Grants the reward and closes on a fixed timer, unlike TopOn, where the user's viewing
        // and dismissal drive these.
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                listener.onReward(info);
                listener.onRewardedVideoAdPlayEnd(info);
                ATSDK.removeAdView(adView);
                listener.onRewardedVideoAdClosed(info);
            }
        }, ATSDK.PLAY_MILLIS);
    }
}
