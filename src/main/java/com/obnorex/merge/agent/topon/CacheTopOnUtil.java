/*
 * Adapts the AnyThink ad SDK to the CacheAdUtil contract. It initialises the SDK once, preloads
 * interstitial, rewarded video and native message ads, and shows banner and splash ads on demand.
 * Each cache method builds or reuses an SDK object, attaches a listener and starts a load. The
 * listener callbacks report request, fill, show and click counts to AdOperateManager, tell
 * AgentBridge about load results, closes and eCPM, and forward events to the caller's callback.
 * All ad types share mAdSid and mPositionName, so the latest cache or show call decides which ids
 * later callbacks report, and the native message ad is placed by offsets measured from the screen
 * centre.
 */
package com.obnorex.merge.agent.topon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.minigame.lib_topon.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.topon.activityt.SplashActivity;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CacheTopOnUtil implements CacheAdUtil {
    /**
     * Ad slot id from the latest cache or show call of any ad type. Listeners read it when they
     * fire, not when they were created, so their counts go to whichever id was set last.
     */
    String mAdSid;
    /**
     * Static, so SDK initialisation happens once per process even across several instances. It is
     * set before ATSDK.init runs, so an init that throws is not tried again.
     */
    public static boolean hasInit=false;
    /**
     * Created by the first cacheInterstitialAd and reused after that. Later calls only reload it,
     * so the codeId they pass is not applied.
     */
    ATInterstitial mInterstitialAd;
    /**
     * Created by the first cacheRewardVideo and reused after that, so the codeId of later calls is
     * not applied.
     */
    ATRewardVideoAd mRewardVideoAd;
    String mPositionName;//展现位
    /**
     * Set by showInterstitial and kept until the next show. Callbacks null-check it because load
     * events can arrive before any show.
     */
    InterstitialCallback interstitialCallback;
    RewardVideoCallback rewardCallback;
    ATBannerView mBannerView;
    FrameLayout mBannerContainer;
    /**
     * Native loader from the latest cacheMessageAd. showMessageAd clears it, so each loaded
     * message ad is shown at most once.
     */
    ATNative atNatives;
    /**
     * Set true by the native load callback and reset by showMessageAd; hasMessageCache also needs
     * atNatives to be non-null.
     */
    boolean hasMessageCache=false;
    FrameLayout mMessageContainer;
    MessageCallback messageCallback;
    /**
     * Outer layout from showBanner, handed back to AgentBridge.showBanner when the banner fails to
     * load.
     */
    ViewGroup mFrameLayout;

    int messageViewx;//广告位x
    int messageViewy;//广告位y




    @Override
    public void init(JSONObject json) {
        // optString gives an empty string, not null, for a missing key, so ATSDK.init always
        // receives non-null strings.
        String appId=json.optString("appId");
        String appKey=json.optString("appKey");
        if(!hasInit){
            hasInit=true;
            // The sub-channel map is registered before ATSDK.init. The application context is
            // passed so the SDK keeps no reference to the current activity.
            ATSDK.integrationChecking(SdkInfo.getActivity().getApplicationContext()) ;
            Map<String,Object> customMap=new HashMap<String,Object>();
            customMap.put("channel",SdkInfo.getChannel());//添加子渠道
            ATSDK.initCustomMap(customMap);


            ATSDK.init(SdkInfo.getActivity().getApplicationContext(),appId,appKey);
        }
    }

    @Override
    public void cacheInterstitialAd(JSONObject json) {
        String codeId = json.optString("codeId");
        this.mAdSid=json.optString("adSid");
        /**
         * ATInterstitial is loaded ads and show ads. There are other callbacks in ATInterstitialListener,
         * click, close callback, etc. And ATInterstitialListener is set to ATInterstitial via
         * ATInterstitial.setAdListener (), information can be obtained in callback
         * */
        if(mInterstitialAd==null){
            // Built only when no instance exists. The listener below stays attached for every
            // later load of this same object.
            mInterstitialAd=new ATInterstitial(SdkInfo.getActivity(), codeId);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {

                @Override
                public void onInterstitialAdLoaded() {
                    LogInfo.info("onInterstitialAdLoaded");
                    // On fill, the count goes to the current mAdSid and AgentBridge.resetTryCache
                    // is told for the topOn Interstitial pair.
                    AdOperateManager.getInstance().countFill(mAdSid);
                    AgentBridge.resetTryCache("topOn","Interstitial");
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    LogInfo.error("onInterstitialAdLoadFail:" + adError.getCode() + " " + adError.getDesc());
                    // A failed load is handed to AgentBridge.cacheAd with this network and type
                    // instead of being retried here. Nothing is sent to interstitialCallback.
                    AgentBridge.cacheAd("topOn", "Interstitial");
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    LogInfo.info("onInterstitialAdClicked");
                    AdOperateManager.getInstance().countClick(mPositionName,mAdSid);
                    if (interstitialCallback != null) {
                        interstitialCallback.onAdClicked();
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                    LogInfo.info("onInterstitialAdShow");
                    // The show is counted against the position given to showInterstitial, and the
                    // ad's eCPM from the SDK info is passed on below.
                    AdOperateManager.getInstance().countShow(mPositionName,mAdSid);
                    if (interstitialCallback != null) {
                        interstitialCallback.onAdShow();
                    }
                    //竞价
                    AgentBridge.showAdInterstitial(entity.getEcpm());
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    // The caller hears of the close first. A new cache round then starts through
                    // AgentBridge.cacheAd(), and only after that is the close reported to
                    // AgentBridge.
                    LogInfo.info("onInterstitialAdClose");
                    if (interstitialCallback != null) {
                        interstitialCallback.onAdClosed();
                    }
                    //广告请求
                    AgentBridge.cacheAd();
                    //广告关闭
                    AgentBridge.adClose("Interstitial");

                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {
                    LogInfo.info("onInterstitialAdVideoStart");
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                    LogInfo.info("onInterstitialAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    LogInfo.info("onInterstitialAdVideoError");
                    if (interstitialCallback != null) {
                        // Only video playback errors reach onFail, with the SDK error code; load
                        // failures never reach the caller.
                        interstitialCallback.onFail(adError.getCode());
                    }
                }

            });
        }
        /**
         * Load advertising API, note that the advertising API load cache successful Callback method is onInterstitialAdLoaded,
         * Call the isAdReady() of your ATInterstitial instance to determine whether the ad cache is successful then you can call the show advertising API to display an Ad.
         * While waiting for the cache, you can do something else or wait for the cache success callback method onInterstitialAdLoaded to be called.
         * */
        mInterstitialAd.load();
        // The request is counted right after load() starts, so a load that later fails still
        // counts as a request.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }


    @Override
    public boolean hasInterstitialCache() {
        LogInfo.info("mInterstitialAd:"+mInterstitialAd);
        if(mInterstitialAd!=null){
            LogInfo.info("mInterstitialAd isAdReady:"+mInterstitialAd.isAdReady());
        }
        // True only when an instance exists and isAdReady reports a loaded, unshown ad; false
        // before the first cacheInterstitialAd.
        return  mInterstitialAd!=null&&mInterstitialAd.isAdReady();
    }

    @Override
    public void showInterstitial(String position, InterstitialCallback callback) {
        // Position and callback are stored even when no ad is ready. In that case show is skipped
        // and no callback fires, so callers check hasInterstitialCache first.
        this.mPositionName=position;
        interstitialCallback = callback;
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(SdkInfo.getActivity());
        }
    }

    @Override
    public void cacheRewardVideo(JSONObject json) {
        String codeId = json.optString("codeId");
        this.mAdSid=json.optString("adSid");
        /**
         * ATRewardVideoAd is loaded ads and show ads. There are other callbacks in ATRewardVideoListener,
         * click, close callback, etc. And ATRewardVideoListener is set to ATRewardVideoAd via
         * ATRewardVideoAd.setAdListener (), information can be obtained in callback
         * */
        if(mRewardVideoAd==null){
            // Same single-instance pattern as the interstitial: the listener is attached once and
            // reused by every later load.
            mRewardVideoAd=new ATRewardVideoAd(SdkInfo.getActivity(), codeId);
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    LogInfo.info("onRewardedVideoAdLoaded");
                    AdOperateManager.getInstance().countFill(mAdSid);
                    AgentBridge.resetTryCache("topOn","RVideo");
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    LogInfo.error("onRewardedVideoAdFailed error:"+adError.getCode()+" "+adError.getDesc());
                    AgentBridge.cacheAd("topOn","RVideo");
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                    // The caller hears onAdShow before the show is counted and before the eCPM is
                    // passed to AgentBridge.showAdRewardVideo.
                    LogInfo.info("onRewardedVideoAdPlayStart");
                    if (rewardCallback != null) {
                        rewardCallback.onAdShow();
                    }
                    AdOperateManager.getInstance().countShow(mPositionName,mAdSid);
                    LogInfo.info("ecpm:"+entity.getEcpm());
                    LogInfo.info("ATAdInfo:"+entity);
                    //竞价
                    AgentBridge.showAdRewardVideo(entity.getEcpm());
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                    LogInfo.info("onRewardedVideoAdPlayEnd");

                    if (rewardCallback != null) {
                        rewardCallback.onVideoComplete();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                    LogInfo.info("onRewardedVideoAdPlayFailed error:"+adError.printStackTrace());
                    if (rewardCallback != null) {
                        rewardCallback.onFail(adError.getCode());
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    // Closing starts a new cache round and reports the close to AgentBridge before
                    // the caller hears onAdClose. This is the reverse of the interstitial order,
                    // where the caller hears first.
                    LogInfo.info("onRewardedVideoAdClosed ");
                    //广告请求
                    AgentBridge.cacheAd();
                    //广告关闭
                    AgentBridge.adClose("RVideo");

                    if (rewardCallback != null) {
                        rewardCallback.onAdClose();
                    }

                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    // A click goes to the caller, then to the click count, then to
                    // AgentBridge.clickAdRewardVideo.
                    LogInfo.info("onRewardedVideoAdPlayClicked");
                    if (rewardCallback != null) {
                        rewardCallback.onAdClick();
                    }
                    AdOperateManager.getInstance().countClick(mPositionName,mAdSid);
                    AgentBridge.clickAdRewardVideo();
                }

                @Override
                public void onReward(ATAdInfo entity) {
                    LogInfo.info("onReward");
                    if (rewardCallback != null) {
                        // The reward is always reported with the current position, an empty string
                        // and 1; nothing from entity is passed on.
                        rewardCallback.onReward(mPositionName, "", 1);
                    }
                }
            });
        }
        /**
         * Load advertising API, note that the advertising API load cache successful Callback method is onRewardedVideoAdLoaded,
         * Call the isAdReady() of your ATRewardVideoAd instance to determine whether the ad cache is successful then you can call the show advertising API to display an Ad.
         * While waiting for the cache, you can do something else or wait for the cache success callback method onRewardedVideoAdLoaded to be called.
         * */
        AdOperateManager.getInstance().countRequest(mAdSid);
        // Here the request is counted before load() starts, the opposite order to
        // cacheInterstitialAd.
        mRewardVideoAd.load();

    }
    @Override
    public boolean hasRewardVideoCache() {
        LogInfo.info("mRewardVideoAd:"+mRewardVideoAd);

        if(mRewardVideoAd!=null){
            LogInfo.info("mRewardVideoAd isAdReady:"+mRewardVideoAd.isAdReady());
        }
        // Same rule as hasInterstitialCache: false until an instance exists and isAdReady is true.
        return mRewardVideoAd!=null&&mRewardVideoAd.isAdReady();
    }

    @Override
    public void showRewardVideo(String position,RewardVideoCallback callback) {
        this.mPositionName=position;
        rewardCallback=callback;
        // If no ad is ready, the callback is stored but nothing plays and no event follows.
        if(mRewardVideoAd!=null&&mRewardVideoAd.isAdReady()){
            mRewardVideoAd.show(SdkInfo.getActivity());
        }
    }

    /**
     * Flags read and written by AgentBridge through the getters and setters below. This class only
     * stores them.
     */
    private boolean mTryCache;

    private boolean mTryShow;


    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        this.mTryCache = tryCache;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public void setTryShow(boolean tryShow) {
        this.mTryShow = tryShow;

    }

    @Override
    public void cacheBanner(JSONObject json) { }

    @Override
    public boolean hasBannerCache() {
        // Banners are loaded in showBanner rather than ahead of time, and cacheBanner does
        // nothing, so this reports true without checking anything.
        return true;
    }

    @Override
    public void showBanner(JSONObject json, ViewGroup fl, FrameLayout bannerContainer) {
        String codeId = json.optString("codeId");
        this.mPositionName=json.optString("positionName");
        this.mAdSid=json.optString("adSid");
        AdOperateManager.getInstance().countRequest(mAdSid);
        mFrameLayout=fl;
        mBannerContainer=bannerContainer;
        // A new banner view is created and added to the given container on every call.
        mBannerView = new ATBannerView(SdkInfo.getActivity());
        DisplayMetrics displayMetrics = SdkInfo.getActivity().getResources().getDisplayMetrics();
        // Height is fixed at 55 dp and width is the full screen width in pixels. At density 3.0,
        // dip2px(55) is (int)(165 + 0.5) = 165 px.
        int bannerHeight = dip2px(55);
        int width = displayMetrics.widthPixels ;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, bannerHeight);
        mBannerView.setLayoutParams(lp);
        mBannerContainer.addView(mBannerView);
        mBannerView.setBannerAdListener(new ATBannerListener() {

            @Override
            public void onBannerLoaded() {
                LogInfo.info("onBannerLoaded");
                AdOperateManager.getInstance().countFill(mAdSid);
                // Uses resetTryShow rather than resetTryCache because banners go through the show
                // path.
                AgentBridge.resetTryShow("topOn","Banner");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LogInfo.error("onBannerFailed："+adError.printStackTrace());
                // On load failure, the same position and outer layout go back to
                // AgentBridge.showBanner.
                AgentBridge.showBanner(mPositionName,mFrameLayout);
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                LogInfo.info("onBannerClicked");
                AdOperateManager.getInstance().countClick(mPositionName,mAdSid);
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                LogInfo.info("onBannerShow");
                AdOperateManager.getInstance().countShow(mPositionName,mAdSid);
            }


            @Override
            public void onBannerClose(ATAdInfo entity) {
                LogInfo.info("onBannerClose");
                // A user close empties the whole banner container, not just this view.
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                LogInfo.info("onBannerAutoRefreshed");
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                LogInfo.info("onBannerAutoRefreshFail");
            }
        });
        // The listener and placement id are both set before loadAd, so the first load result
        // reaches the listener above.
        mBannerView.setPlacementId(codeId);
        mBannerView.loadAd();
    }

    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncating. For example, 300 dp at
     * density 2.75 gives 825 + 0.5 = 825.5, which becomes 825.
     */
    public int dip2px(float value) {
        DisplayMetrics displayMetrics = SdkInfo.getActivity().getResources().getDisplayMetrics();
        return (int) (displayMetrics.density * value + 0.5f);
    }


    @Override
    public void destroyBanner() {
        LogInfo.info("destroy banner:"+mBannerContainer);
        // The null check covers a destroy called before any showBanner. The view reference is
        // dropped only when a container exists.
        if(this.mBannerContainer!=null){
            mBannerContainer.removeAllViews();
            mBannerView=null;
        }
    }

    /**
     * Static ids set through setCSJAppIdPlacementId and forwarded to SplashActivity. If they were
     * never set, they are put into the intent as null extras.
     */
    static String mCsjAppId;
    static String mCsjPlacementId;
    public static void setCSJAppIdPlacementId(String appId, String placementId){
        mCsjAppId=appId;
        mCsjPlacementId=placementId;
    }

    @Override
    public void showSplash(JSONObject json) {
        // The splash runs in its own SplashActivity. The codeId travels under pos_id with the
        // position and slot id, and the request is counted before the activity starts.
        String codeId = json.optString("codeId");
        this.mPositionName=json.optString("positionName");
        this.mAdSid=json.optString("adSid");
        AdOperateManager.getInstance().countRequest(mAdSid);
        Intent intent=new Intent(SdkInfo.getActivity(),SplashActivity.class);
        intent.putExtra("pos_id",codeId);
        intent.putExtra("positionName",mPositionName);
        intent.putExtra("adSid",mAdSid);
        intent.putExtra("csjAppId",mCsjAppId);
        intent.putExtra("csjPlacementId",mCsjPlacementId);
        // Started from the activity held by SdkInfo, so no new-task flag is added.
        SdkInfo.getActivity().startActivity(intent);

    }

    @Override
    public void cacheMessageAd(JSONObject json) {
        String codeId = json.optString("codeId");
        this.mAdSid=json.optString("adSid");

        // Each call replaces the loader with a new ATNative, so only the latest request's result
        // can later be shown.
        atNatives=new ATNative(SdkInfo.getActivity(), codeId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // This flag is what hasMessageCache and showMessageAd rely on to know a native ad
                // has arrived.
                hasMessageCache=true;
                AdOperateManager.getInstance().countFill(mAdSid);
                AgentBridge.resetTryCache("topOn","Msg");
                LogInfo.info("topon onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogInfo.error("topon onNativeAdLoadFail:"+adError.printStackTrace());
                // As with the other formats, a failed load is passed to AgentBridge.cacheAd and
                // the caller is not told.
                AgentBridge.cacheAd("topOn","Msg");
            }
        });
        if(atNatives!=null){
            Map<String, Object> localParams = new HashMap<>();
            // The requested size is in pixels. For example, a 300 x 240 dp message ad at density 3
            // asks for 900 x 720.
            localParams.put("key_width", dip2px(SdkInfo.getMessageAdWidth()));
            localParams.put("key_height", dip2px(SdkInfo.getMessageAdHeight()));
            atNatives.setLocalExtra(localParams);

            atNatives.makeAdRequest();
            AdOperateManager.getInstance().countRequest(mAdSid);
        }
    }

    @Override
    public boolean hasMessageCache(){
        // Needs both a live loader and a completed load; either alone gives false.
        return atNatives!=null&&hasMessageCache;
    }

    @Override
    public void showMessageAd(JSONObject json, FrameLayout fl, MessageCallback callback) {
        // Without a loader nothing happens, and the stored callback and position keep their
        // previous values.
        if(atNatives==null){
            return;
        }
        messageCallback=callback;
        this.mPositionName=json.optString("positionName");
        // x and y are offsets of the ad centre from the screen centre, with x to the right and y
        // upward, as the margins below use them. A missing key gives 0, which centres the ad.
        messageViewx=json.optInt("x");
        messageViewy=json.optInt("y");
        mMessageContainer=fl;
        NativeAd nativeAd;
        // getNativeAd can return null when nothing has loaded. Then nothing is added, but the
        // loader is still cleared below.
        nativeAd = atNatives.getNativeAd();
        if (nativeAd != null) {
            ATNativeAdView basicNativeAdView = new ATNativeAdView(SdkInfo.getActivity());
            // Impression and click events only go to messageCallback. The show count is recorded
            // by this method itself, not in onAdImpressed.
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    LogInfo.error("firmId:"+entity.getNetworkFirmId());
                    LogInfo.info("native ad onAdImpressed:\n" + entity.toString());
                    if(messageCallback!=null){
                        messageCallback.onAdShow();
                    }

                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    LogInfo.info("native ad onAdClicked:\n" + entity.toString());
                    if(messageCallback!=null){
                        messageCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    LogInfo.info("native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    LogInfo.info("native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int i) {
                    LogInfo.info("native ad onAdVideoProgress:" + i);
                }
            });
            // A fresh renderer is made for each show. renderAdView fills its click list, which
            // prepare reads next, so rendering must happen before prepare.
            NativeDemoRender simpleAdRender = new NativeDemoRender(SdkInfo.getActivity());
            //add native ad render for declare view
            nativeAd.renderAdView(basicNativeAdView, simpleAdRender);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            nativeAd.prepare(basicNativeAdView, simpleAdRender.getClickView(), layoutParams);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            DisplayMetrics dm;
            dm = SdkInfo.getActivity().getResources().getDisplayMetrics();
            // Centre-based placement. On a 1080 px wide screen with x = 0 and a 300 dp width at
            // density 3 (900 px), leftMargin is 540 + 0 - 450 = 90.
            params.leftMargin = dm.widthPixels / 2 + messageViewx -dip2px(SdkInfo.getMessageAdWidth()) / 2;
            params.width=dip2px(SdkInfo.getMessageAdWidth());
            // Height is 0.8 of the configured width, not of getMessageAdHeight. With width 300 dp
            // at density 3, height is 720. On a 2340 px tall screen with y = 100, topMargin is
            // 1170 - 100 - 360 = 710.
            params.height=dip2px(SdkInfo.getMessageAdWidth()*0.8f);
            params.topMargin = dm.heightPixels / 2 - messageViewy -dip2px(SdkInfo.getMessageAdWidth()*0.8f) / 2;
            basicNativeAdView.setVisibility(View.VISIBLE);
            mMessageContainer.addView(basicNativeAdView, params);
            // The show is counted as soon as the view is added, whether or not the SDK later
            // reports an impression.
            AdOperateManager.getInstance().countShow(mPositionName,mAdSid);
        }
        // The loader and flag are cleared whether or not an ad was shown, so the next show needs a
        // new cacheMessageAd.
        atNatives=null;
        hasMessageCache=false;

    }
    @Override
    public void destroyMessageAd(){

    }
    /**
     * A non-static inner renderer, so it can read the outer message position, container and
     * callback. It fills the message layout and collects the views that should respond to clicks.
     */
    public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
        Context mContext;
        List<View> mClickView;
        /**
         * Inflated once and reused for every createView call on this renderer.
         */
        View mDevelopView;
        /**
         * Stored from createView; nothing in this class reads it.
         */
        int mNetworkType;


        /**
         * Same dp-to-pixel rounding as the outer dip2px.
         */
        public int dip2px(float value) {
            DisplayMetrics displayMetrics = SdkInfo.getActivity().getResources().getDisplayMetrics();
            return (int) (displayMetrics.density * value + 0.5f);
        }

        public NativeDemoRender(Context context) {
            mClickView = new ArrayList<>();
            mContext = context;
        }

        @Override
        public View createView(Context context, int networkType) {
            if (mDevelopView == null) {
                mDevelopView = LayoutInflater.from(context).inflate(R.layout.topon_native_ad_message, null);
            }
            mNetworkType = networkType;

            // An Android view can have only one parent, and adding one that is still attached
            // throws IllegalStateException. The reused layout is therefore detached first.
            if (mDevelopView.getParent() != null) {
                ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
            }
            return mDevelopView;
        }




        @Override
        public void renderAdView(View view, CustomNativeAd customNativeAd) {
            // Cleared so the click list only holds views of the ad being rendered now.
            mClickView.clear();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            DisplayMetrics dm;
            dm = SdkInfo.getActivity().getResources().getDisplayMetrics();

            params.leftMargin = dm.widthPixels / 2 + messageViewx - dip2px(SdkInfo.getMessageAdWidth())/ 2;
            params.width=dip2px(SdkInfo.getMessageAdWidth());
            if(customNativeAd.isNativeExpress()) {
                params.height = dip2px(SdkInfo.getMessageAdWidth() * 0.7f);
                params.topMargin = dm.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getMessageAdWidth() * 0.7f) / 2;
            }else{
                params.height = dip2px(SdkInfo.getMessageAdWidth() * 0.8f);
                params.topMargin = dm.heightPixels / 2 - messageViewy - dip2px(SdkInfo.getMessageAdWidth() * 0.8f) / 2;
            }
            FrameLayout wrapFrameLayout=view.findViewById(R.id.wrap_bg);
            // The wrapper frame is clickable for both express and self-rendered ads.
            mClickView.add(wrapFrameLayout);


            ImageView disLikeImageView =view.findViewById(R.id.topon_dislike_icon);
            // Dislike acts as a close. It empties the whole message container, starts a new cache
            // round, then tells the caller onAdClosed; no count is recorded.
            disLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mMessageContainer!=null){
                        mMessageContainer.removeAllViews();
                    }
                    AgentBridge.cacheAd();
                    if(messageCallback!=null){
                        messageCallback.onAdClosed();
                    }
                }
            });


            TextView titleView = view.findViewById(R.id.native_ad_title);
            TextView descView = view.findViewById(R.id.native_ad_desc);
            TextView ctaView = view.findViewById(R.id.native_ad_install_btn);
            TextView adFromView = view.findViewById(R.id.native_ad_from);
            FrameLayout mediaView = view.findViewById(R.id.native_ad_content_image_area);
            FrameLayout iconView = view.findViewById(R.id.native_ad_image);
            ImageView logoView = view.findViewById(R.id.native_self_adlogo_new);
            ATNativeImageView adLogoView = view.findViewById(R.id.native_ad_logo);

            // Texts, containers and the choice logo are reset first, so nothing from an earlier ad
            // stays in the reused layout.
            titleView.setText("");
            descView.setText("");
            ctaView.setText("");
            adFromView.setText("");
            titleView.setText("");

            mediaView.removeAllViews();
            iconView.removeAllViews();

            adLogoView.setImageDrawable(null);

            // The width passed is mediaView's current width, which is 0 if the view has not been
            // laid out yet.
            View mediaPlayerView = customNativeAd.getAdMediaView(mediaView,mediaView.getWidth());
            // Express ads draw their own content, so the text, icon and logo views are hidden and
            // only the media view is shown. No extra click views are added in this branch.
            if (customNativeAd.isNativeExpress()) {
                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                ctaView.setVisibility(View.GONE);
                adLogoView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);

                if (mediaPlayerView != null) {
                    // The media view may still be attached elsewhere, so it is detached before
                    // being added, for the same single-parent reason as in createView.
                    if (mediaPlayerView.getParent() != null) {
                        ((ViewGroup) mediaPlayerView.getParent()).removeView(mediaPlayerView);
                    }
                    mediaView.addView(mediaPlayerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            } else {

                titleView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
                ctaView.setVisibility(View.VISIBLE);
                adLogoView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.VISIBLE);


                // Self-rendered branch: every field is filled from the ad data and the visible
                // parts are made clickable.
                logoView.setImageBitmap(customNativeAd.getAdLogo());

                View iconViewTemp = customNativeAd.getAdIconView();
                ATNativeImageView logoImageView = new ATNativeImageView(mContext);
                // Without an SDK icon view, an image is loaded from the icon URL and registered as
                // clickable. An SDK-provided icon view is added but not registered.
                if (iconViewTemp == null) {
                    iconView.addView(logoImageView);
                    logoImageView.setImage(customNativeAd.getIconImageUrl());
                    mClickView.add(logoImageView);
                } else {
                    iconView.addView(iconViewTemp);
                }
                LogInfo.error("IconUrl:"+customNativeAd.getAdChoiceIconUrl());
                // The choice logo is loaded only when its URL is non-empty; otherwise it stays
                // cleared from the reset above.
                if(!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
                    adLogoView.setImage(customNativeAd.getAdChoiceIconUrl());
                }



                if (mediaPlayerView != null) {
                    if (mediaPlayerView.getParent() != null) {
                        ((ViewGroup) mediaPlayerView.getParent()).removeView(mediaPlayerView);
                    }
                    mediaView.addView(mediaPlayerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    // With no media view, the main image fills the media area and is registered as
                    // clickable.
                    ATNativeImageView mainImageView = new ATNativeImageView(mContext);
                    mainImageView.setImage(customNativeAd.getMainImageUrl());
                    FrameLayout.LayoutParams mainImageSize = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mainImageView.setLayoutParams(mainImageSize);
                    mediaView.addView(mainImageView, mainImageSize);

                    mClickView.add(mainImageView);
                }


                LogInfo.info("ad.getTitle():" + customNativeAd.getTitle());
                titleView.setText(customNativeAd.getTitle());

                descView.setText(customNativeAd.getDescriptionText());

                ctaView.setText(customNativeAd.getCallToActionText());

                // The ad-from label is shown only when non-empty and hidden otherwise.
                if (!TextUtils.isEmpty(customNativeAd.getAdFrom())) {
                    adFromView.setText(customNativeAd.getAdFrom() != null ? customNativeAd.getAdFrom() : "");
                    adFromView.setVisibility(View.VISIBLE);
                } else {
                    adFromView.setVisibility(View.GONE);
                }

                // In self-rendered ads, the title, description and call-to-action views all count
                // as click targets.
                mClickView.add(titleView);
                mClickView.add(descView);
                mClickView.add(ctaView);
            }
        }

        /**
         * Returns the renderer's own list, which prepare reads after renderAdView has filled it.
         */
        public List<View> getClickView() {
            return mClickView;
        }
    }

}
