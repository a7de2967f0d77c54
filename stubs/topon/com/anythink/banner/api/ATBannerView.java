/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which is an ad service and is not rebuilt here:
 * only the members that this SDK calls. Loads answer on the main looper; a placement id
 * that starts with "nofill" gets no fill.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.minigame.lib_topon.R;

public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;
    private String placementId;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        ATSDK.post(new Runnable() {
            @Override
            public void run() {
                if (!ATSDK.fills(placementId)) {
                    listener.onBannerFailed(AdError.noFill(placementId));
                    return;
                }
                final ATAdInfo info = new ATAdInfo(placementId, ATSDK.ECPM);
                View creative = new View(getContext());
                creative.setContentDescription("TopOn banner " + placementId);
                creative.setBackgroundResource(R.drawable.topon_standin_banner);
                creative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBannerClicked(info);
                    }
                });
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onBannerLoaded();
                listener.onBannerShow(info);
            }
        }, 0);
    }
}
