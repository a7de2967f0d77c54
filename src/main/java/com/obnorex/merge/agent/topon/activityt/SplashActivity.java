/*
 * Full-screen activity that loads one TopOn splash ad for the placement in the pos_id extra. The
 * ad is shown in the activity's own container as soon as it loads. Fill is counted in
 * AdOperateManager under the adSid extra; show and click are counted under adSid and positionName.
 * The activity finishes when no ad comes back or when the ad is dismissed. Optional csjAppId and
 * csjPlacementId extras are passed to the SDK as a JSON default config.
 */
package com.obnorex.merge.agent.topon.activityt;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TopOn 开屏：加载 pos_id 的开屏广告并展示，结束或失败时关闭；请求由启动它的适配器统计
 */
public class SplashActivity extends Activity {
    /**
     * Root view of the activity and the area the splash renders into.
     */
    FrameLayout mContainer;
    ATSplashAd mSplashAd;
    /**
     * Keys for the stats counters. A missing extra leaves null, which AdOperateManager counts
     * under an empty name.
     */
    String mPositionName;
    String mAdSid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContainer = new FrameLayout(this);
        setContentView(mContainer);

        String posId = getIntent().getStringExtra("pos_id");
        mPositionName = getIntent().getStringExtra("positionName");
        mAdSid = getIntent().getStringExtra("adSid");
        String csjAppId = getIntent().getStringExtra("csjAppId");
        String csjPlacementId = getIntent().getStringExtra("csjPlacementId");

        //穿山甲作为默认广告源
        String defaultConfig = null;
        // Both extras must be non-empty. Otherwise defaultConfig stays null and the ad loads
        // without a default source.
        if (!TextUtils.isEmpty(csjAppId) && !TextUtils.isEmpty(csjPlacementId)) {
            try {
                defaultConfig = new JSONObject().put("appId", csjAppId).put("placementId", csjPlacementId).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The listener reads mSplashAd, which is assigned before loadAd starts the request.
        mSplashAd = new ATSplashAd(this, posId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                LogInfo.info("splash onAdLoaded");
                AdOperateManager.getInstance().countFill(mAdSid);
                // The ad is shown straight away on load, including when the load reports a
                // timeout.
                mSplashAd.show(SplashActivity.this, mContainer);
            }

            @Override
            public void onNoAdError(AdError adError) {
                LogInfo.error("splash onNoAdError:" + adError.printStackTrace());
                // No fill closes the activity, so nothing is counted beyond the request.
                finish();
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                LogInfo.info("splash onAdShow");
                AdOperateManager.getInstance().countShow(mPositionName, mAdSid);
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                LogInfo.info("splash onAdClick");
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
            }

            @Override
            public void onAdDismiss(ATAdInfo entity) {
                LogInfo.info("splash onAdDismiss");
                // Dismissal closes the activity, which ends the splash.
                finish();
            }
        }, defaultConfig);
        mSplashAd.loadAd();
    }
}
