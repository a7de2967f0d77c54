/*
 * Contract each supplier adapter fulfils for AgentBridge: load, check and show ads of each unit
 * type. Each adapter also keeps two flags, tryCache and tryShow, that AgentBridge reads and sets
 * to skip sources already tried.
 */
package com.obnorex.merge.agent;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;

import org.json.JSONObject;

/**
 * 广告源适配器，每个广告商一个实现
 */
public interface CacheAdUtil {
    void init(JSONObject json);

    void cacheInterstitialAd(JSONObject json);

    boolean hasInterstitialCache();

    void showInterstitial(String position, InterstitialCallback callback);

    void cacheRewardVideo(JSONObject json);

    boolean hasRewardVideoCache();

    void showRewardVideo(String position, RewardVideoCallback callback);

    /**
     * Set by AgentBridge after this source had no fill. It is cleared once every source of the
     * type has been tried.
     */
    boolean getTryCache();

    void setTryCache(boolean tryCache);

    /**
     * Marks a banner source already tried by showBanner. Flags are cleared together once all
     * banner sources are used.
     */
    boolean getTryShow();

    void setTryShow(boolean tryShow);

    void cacheBanner(JSONObject json);

    boolean hasBannerCache();

    void showBanner(JSONObject json, ViewGroup fl, FrameLayout bannerContainer);

    void destroyBanner();

    void showSplash(JSONObject json);

    void cacheMessageAd(JSONObject json);

    boolean hasMessageCache();

    /**
     * The callback lets the game hear show, click and close of the feed ad drawn into fl.
     */
    void showMessageAd(JSONObject json, FrameLayout fl, MessageCallback callback);

    void destroyMessageAd();
}
