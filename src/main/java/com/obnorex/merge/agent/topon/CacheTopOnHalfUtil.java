/*
 * Adapts one ad SDK to the CacheAdUtil interface for interstitial, rewarded video, banner, splash
 * and native "message" ads. Each cache method starts an SDK load and counts the request with
 * AdOperateManager. Load listeners then count a fill and call AgentBridge.resetTryCache, or on
 * failure hand control back through AgentBridge.cacheAd under the "topOnHalf" label. Show methods
 * first store the position name and the caller's callback in fields, and the listeners read those
 * fields later, so events reach whichever callback the latest show call supplied. mAdSid and
 * mPositionName are shared by every ad type, so any cache or show call overwrites the values the
 * other types' listeners report. A native ad is shown at most once: showMessageAd renders it
 * through the inner renderer and then drops the loaded object.
 */
package com.obnorex.merge.agent.topon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class CacheTopOnHalfUtil implements CacheAdUtil {
    /**
     * Root layout kept only so a failed banner load can pass it back to AgentBridge.showBanner.
     */
    ViewGroup mFrameLayout;
    FrameLayout mBannerContainer;
    FrameLayout mMessageContainer;
    ATInterstitial mInterstitialAd;
    ATRewardVideoAd mRewardVideoAd;

    InterstitialCallback interstitialCallback;
    RewardVideoCallback rewardCallback;
    MessageCallback messageCallback;

    /**
     * Retry flags that this class only stores and returns through the get/set methods at the end;
     * the bridge decides their meaning.
     */
    private boolean mTryCache,mTryShow;
    /**
     * Set when a native load succeeds and cleared at the end of showMessageAd, so hasMessageCache
     * reports at most one pending native ad.
     */
    boolean hasMessageCache = false;
    String mPositionName;
    /**
     * Ad slot id used in every AdOperateManager count; each cache or show call replaces it,
     * whatever the ad type.
     */
    String mAdSid;
    /**
     * Pixel offsets from the show JSON, read by showMessageAd and by the inner renderer, which can
     * see them because it is a non-static inner class.
     */
    int messageViewx,messageViewy;

    /**
     * Static values set through setCSJAppIdPlacementId and forwarded unchanged as extras of the
     * splash intent; they stay null until that setter runs.
     */
    static String  mCsjAppId,mCsjPlacementId;
    @Override
    public void init(JSONObject json) {
        String appId = json.optString("appId");
        String appKey = json.optString("appKey");

        // SDK init state is shared with CacheTopOnUtil
        if(!CacheTopOnUtil.hasInit) {
            CacheTopOnUtil.hasInit = true;
            ATSDK.integrationChecking(SdkInfo.getActivity().getApplicationContext());
            ATSDK.init(SdkInfo.getActivity().getApplicationContext(), appId, appKey);
            //设置渠道标识
            Map<String, Object> customMap = new HashMap<String, Object>();
            customMap.put("channel", SdkInfo.getChannel());
            ATSDK.initCustomMap(customMap);
        }
    }

    @Override
    public void cacheBanner(JSONObject json) {

    }
    @Override
    public void cacheInterstitialAd(JSONObject json) {
        String codeId = json.optString("codeId");
        mAdSid = json.optString("adSid");

        if(mInterstitialAd == null) {
            mInterstitialAd = new ATInterstitial(SdkInfo.getActivity(), codeId);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    LogInfo.info("onInterstitialAdLoaded");
                    AdOperateManager.getInstance().countFill(mAdSid);
                    // A successful load clears the bridge's retry state for this agent and ad
                    // type.
                    AgentBridge.resetTryCache("topOnHalf","Interstitial");
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    LogInfo.error("onInterstitialAdLoadFail:" + adError.getCode() + " " + adError.getDesc());
                    // A failed load goes back to the bridge under this agent's label so the bridge
                    // can retry or try another source.
                    AgentBridge.cacheAd("topOnHalf","Interstitial");
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {
                    LogInfo.info("onInterstitialAdClicked");
                    AdOperateManager.getInstance().countClick(mPositionName,mAdSid);
                    if(interstitialCallback != null) interstitialCallback.onAdClicked();
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {
                    LogInfo.info("onInterstitialAdShow");
                    AdOperateManager.getInstance().countShow(mPositionName,mAdSid);
                    if (interstitialCallback != null) interstitialCallback.onAdShow();
                    // The shown ad's eCPM is passed to the bridge at the moment of display.
                    AgentBridge.showAdInterstitial(entity.getEcpm());

                }

                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    LogInfo.info("onInterstitialAdClose");
                    if (interstitialCallback != null) interstitialCallback.onAdClosed();
                    // After a close the bridge is asked to refill the caches (the no-argument
                    // cacheAd) and is then told an interstitial closed.
                    AgentBridge.cacheAd();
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
                    // A video error reaches the caller as a failure but starts no new load.
                    if(interstitialCallback != null) interstitialCallback.onFail(adError.getCode());
                }
            });
        }
        mInterstitialAd.load();
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public boolean hasInterstitialCache() {
        LogInfo.info("mInterstitialAd:"+mInterstitialAd);
        if(mInterstitialAd != null)
            LogInfo.info("mInterstitialAd isAdReady:"+mInterstitialAd.isAdReady());
        return mInterstitialAd != null && mInterstitialAd.isAdReady();
    }

    @Override
    public void showInterstitial(String adPosition, InterstitialCallback callback) {
        this.mPositionName = adPosition;
        interstitialCallback = callback;
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(SdkInfo.getActivity());
        }
    }

    @Override
    public void cacheRewardVideo(JSONObject json) {
        String codeId = json.optString("codeId");
        mAdSid = json.optString("adSid");
        if(mRewardVideoAd == null) {
            mRewardVideoAd = new ATRewardVideoAd(SdkInfo.getActivity(), codeId);

            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    LogInfo.info("onRewardedVideoAdLoaded");
                    AdOperateManager.getInstance().countFill(mAdSid);
                    AgentBridge.resetTryCache("topOnHalf","RVideo");
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    LogInfo.error("onRewardedVideoAdFailed error:" + adError.getCode() + " " + adError.getDesc());
                    AgentBridge.cacheAd("topOnHalf","RVideo");
                    // A load failure goes back to the bridge and also reaches the caller, but only
                    // while a show callback is still stored.
                    if (rewardCallback != null) rewardCallback.onFail(adError.getCode());
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                    LogInfo.info("onRewardedVideoAdPlayStart");
                    if (rewardCallback != null) rewardCallback.onAdShow();
                    AdOperateManager.getInstance().countShow(mPositionName,mAdSid);
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                    LogInfo.info("onRewardedVideoAdPlayEnd");
                    if (rewardCallback != null) rewardCallback.onVideoComplete();
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                    LogInfo.info("onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
                    if (rewardCallback != null) rewardCallback.onFail(adError.getCode());
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    LogInfo.info("onRewardedVideoAdClosed ");
                    AgentBridge.cacheAd();
                    AgentBridge.adClose("RVideo");
                    if (rewardCallback != null) rewardCallback.onAdClose(); //激励视频关闭
                    // The callback is dropped after the close, so later load failures are not
                    // reported to a caller whose ad already finished.
                    rewardCallback = null;
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    LogInfo.info("onRewardedVideoAdPlayClicked");
                    if (rewardCallback != null) rewardCallback.onAdClick();         //广告点击
                    AdOperateManager.getInstance().countClick(mPositionName,mAdSid);
                }

                @Override
                public void onReward(ATAdInfo entity) {
                    LogInfo.info("onReward");
                    // The reward is reported with the stored position, an empty reward name and an
                    // amount of 1.
                    if (rewardCallback != null) rewardCallback.onReward(mPositionName, "", 1);
                }
            });
        }
        AdOperateManager.getInstance().countRequest(mAdSid);
        mRewardVideoAd.load();
    }

    @Override
    public boolean hasRewardVideoCache() {
        LogInfo.info("mRewardVideoAd:"+mRewardVideoAd);
        if(mRewardVideoAd != null)
            LogInfo.info("mRewardVideoAd isAdReady:"+mRewardVideoAd.isAdReady());
        return mRewardVideoAd != null && mRewardVideoAd.isAdReady();
    }

    @Override
    public void showRewardVideo(String adPosition, RewardVideoCallback callback) {
        this.mPositionName = adPosition;
        rewardCallback = callback;
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(SdkInfo.getActivity());
        }
    }

    /**
     * The banner currently in the container; it is replaced on each showBanner call and nulled by
     * destroyBanner.
     */
    ATBannerView mBannerView;
    @Override
    public void showBanner(JSONObject json, ViewGroup frameLayout, FrameLayout bannerContainer) {
        String codeId = json.optString("codeId");
        mPositionName = json.optString("positionName");
        mAdSid = json.optString("adSid");
        AdOperateManager.getInstance().countRequest(mAdSid);
        mFrameLayout = frameLayout;
        mBannerContainer = bannerContainer;
        mBannerView  = new ATBannerView(SdkInfo.getActivity());
        mBannerContainer.addView(mBannerView);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                LogInfo.info("onBannerLoaded");
                AdOperateManager.getInstance().countFill(mAdSid);
                // A loaded banner clears the bridge's show-retry state, not its cache-retry state.
                AgentBridge.resetTryShow("topOnHalf","Banner");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LogInfo.error("onBannerFailed：" + adError.printStackTrace());
                // On failure the stored position and root layout go back to the bridge, which can
                // show a banner from another source.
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
                // The close empties the whole container but keeps mBannerView set; destroyBanner
                // clears that reference.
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
        mBannerView.setPlacementId(codeId);
        //保证load这步在mBannerView被添加之后执行
        mBannerView.loadAd();
    }

    /**
     * Converts dp to pixels by rounding to nearest. Example: density 2.75 and 150 dp give 412.5 +
     * 0.5 = 413.0, so 413 px.
     */
    public int dip2px(float dpValue) {
        final float scale = SdkInfo.getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void destroyBanner() {
        LogInfo.info("destroy banner:"+mBannerContainer);
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            mBannerView = null;
        }
    }

    @Override
    public void destroyMessageAd() {
    }

    @Override
    public boolean hasBannerCache() {
        return true;
    }

    /**
     * Must run before showSplash for the values to appear in the splash intent; otherwise those
     * extras are null.
     */
    public static void setCSJAppIdPlacementId(String csjAppId,String csjPlacementId){
        mCsjAppId = csjAppId;
        mCsjPlacementId = csjPlacementId;
    }
    @Override
    public void showSplash(JSONObject json) {
        String codeId = json.optString("codeId");
        mPositionName = json.optString("positionName");
        mAdSid = json.optString("adSid");
        AdOperateManager.getInstance().countRequest(mAdSid);
        Intent intent = new Intent(SdkInfo.getActivity(), SplashActivity.class);
        intent.putExtra("pos_id", codeId);
        intent.putExtra("positionName", mPositionName);
        intent.putExtra("adSid", mAdSid);
        intent.putExtra("csjAppId", mCsjAppId);
        intent.putExtra("csjPlacementId", mCsjPlacementId);

        SdkInfo.getActivity().startActivity(intent);
    }


    ATNative atNatives;
    /**
     * A new native loader replaces any previous one on each call. The requested ad size is the
     * SDK's configured message width and height converted from dp to pixels.
     */
    @Override
    public void cacheMessageAd(JSONObject json) {
        String codeId = json.optString("codeId");
        mAdSid = json.optString("adSid");

        atNatives = new ATNative(SdkInfo.getActivity(), codeId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // This flag, together with a non-null loader, is what hasMessageCache reports.
                hasMessageCache = true;
                AdOperateManager.getInstance().countFill(mAdSid);
                AgentBridge.resetTryCache("topOnHalf","Msg");
                LogInfo.info("topon half onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogInfo.error("topon half onNativeAdLoadFail:"+adError.printStackTrace());
                AgentBridge.cacheAd("topOnHalf","Msg");
            }
        });
        if(atNatives!= null) {
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", dip2px(SdkInfo.getMessageAdWidth()));
            localMap.put("key_height", dip2px(SdkInfo.getMessageAdHeight()));
            atNatives.setLocalExtra(localMap);

            atNatives.makeAdRequest();
            AdOperateManager.getInstance().countRequest(mAdSid);
        }
    }

    @Override
    public boolean hasMessageCache() {
        // Both conditions are needed, because showMessageAd nulls the loader and clears the flag
        // after every show attempt.
        return atNatives!= null && hasMessageCache;
    }

    @Override
    public void showMessageAd(JSONObject json, FrameLayout messageContainer, MessageCallback callback) {
        if (atNatives == null) return;
        messageCallback = callback;
        mPositionName = json.optString("positionName");
        messageViewx = json.optInt("x");
        messageViewy = json.optInt("y");
        mMessageContainer = messageContainer;
        NativeAd nativeAd = atNatives.getNativeAd();
        if (nativeAd != null) {
            //set listener
            final ATNativeAdView adView = new ATNativeAdView(SdkInfo.getActivity());
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    LogInfo.error("firmId:"+entity.getNetworkFirmId());
                    LogInfo.info("native ad onAdImpressed:\n" + entity.toString());
                    if(messageCallback != null) messageCallback.onAdShow();

                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    LogInfo.info("native ad onAdClicked:\n" + entity.toString());
                    if (messageCallback != null) messageCallback.onAdClicked();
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
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    LogInfo.info("native ad onAdVideoProgress:" + progress);
                }
            });

            // A new renderer per show, so each ad gets a freshly collected click list.
            NativeDemoRender renderer = new NativeDemoRender(SdkInfo.getActivity());
            nativeAd.renderAdView(adView, renderer);
            FrameLayout.LayoutParams clickViewLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            nativeAd.prepare(adView, renderer.getClickView(), clickViewLayoutParams);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT;
            final DisplayMetrics dm = SdkInfo.getActivity().getResources().getDisplayMetrics();
            lp.leftMargin = (dm.widthPixels / 2) + messageViewx - (dip2px(SdkInfo.getMessageAdWidth())/2);
            lp.width = dip2px(SdkInfo.getMessageAdWidth());
            lp.height = dip2px(SdkInfo.getMessageAdWidth() * 0.8f);
            lp.topMargin = (dm.heightPixels / 2) - messageViewy - (dip2px(SdkInfo.getMessageAdWidth() *0.8f)/2);

            // the values above are overridden: full-width strip at the bottom of the screen
            int realHeight = getScreenHeightReal(SdkInfo.getActivity());
            lp.leftMargin = 0;
            lp.width = dm.widthPixels;
            lp.height = dip2px(150);
            // The strip is 150 dp tall and sits on the bottom edge of the full display height.
            // Example: real height 2400 px at density 3 gives height 450 and topMargin 1950.
            lp.topMargin = realHeight - dip2px(150);

            adView.setVisibility(View.VISIBLE);
            mMessageContainer.addView(adView,lp);
            AdOperateManager.getInstance().countShow(mPositionName,mAdSid);

        }
        // Cleared whether or not an ad was available, so the next show needs a new cacheMessageAd
        // call first.
        atNatives = null;
        hasMessageCache = false;
    }

    /**
     * getRealSize reports the whole display including system bar areas, so the returned pixel
     * height can exceed DisplayMetrics.heightPixels.
     */
    public static int getScreenHeightReal(Context activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        LogInfo.info("defaultDisplay x:" + point.x + " y:" + point.y);
        return point.y;
    }



    /**
     *  自定义控件Render
     */
    public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
        /**
         * Inflated once and reused across createView calls; the renderer is non-static, so it also
         * reads the outer container, callback and offsets.
         */
        View mDevelopView;
        /**
         * Views the SDK should treat as clickable; renderAdView rebuilds this list and
         * showMessageAd passes it to prepare.
         */
        List<View> mClickView = new ArrayList<>();
        Context mContext;

        public int dip2px(float dpValue) {
            final float scale = SdkInfo.getActivity().getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

        public NativeDemoRender(Context context) {
            mContext = context;
        }

        @Override
        public View createView(Context context, int networkType) {
            if(mDevelopView == null) {
                mDevelopView = LayoutInflater.from(context).inflate(R.layout.topon_native_ad_message_half, null);
            }
            mNetworkType = networkType;
            if (mDevelopView.getParent() != null) {
                ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
            }
            return mDevelopView;
        }
        int mNetworkType;

        @Override
        public void renderAdView(View view, CustomNativeAd baseAd) {

            mClickView.clear();

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT;
            final DisplayMetrics dm = SdkInfo.getActivity().getResources().getDisplayMetrics();
            lp.leftMargin = (dm.widthPixels / 2) + messageViewx - (dip2px(SdkInfo.getMessageAdWidth())/2);
            lp.width = dip2px(SdkInfo.getMessageAdWidth());
            if(baseAd.isNativeExpress()) {
                lp.height = dip2px(SdkInfo.getMessageAdWidth()*0.7f);
                lp.topMargin = (dm.heightPixels / 2) - messageViewy - (dip2px(SdkInfo.getMessageAdWidth()*0.7f)/2);
            }else {
                lp.height = dip2px(SdkInfo.getMessageAdWidth()*0.92f);
                lp.topMargin = (dm.heightPixels / 2) - messageViewy - (dip2px(SdkInfo.getMessageAdWidth()*0.92f)/2);
            }

            FrameLayout wrapFrameLayout = view.findViewById(R.id.wrap_bg);
            // The outer wrapper is always clickable, whatever the ad kind.
            mClickView.add(wrapFrameLayout);

            ImageView disLikeImageView = view.findViewById(R.id.topon_dislike_icon);
            // The dislike icon clears the whole message container, asks the bridge to refill its
            // caches, and reports a close to the caller.
            disLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMessageContainer != null)
                        mMessageContainer.removeAllViews();
                    AgentBridge.cacheAd();
                    if(messageCallback != null) messageCallback.onAdClosed();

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


            // Texts and child views are reset because the inflated layout is reused, so an earlier
            // ad's content could otherwise remain.
            titleView.setText("");
            descView.setText("");
            ctaView.setText("");
            adFromView.setText("");

            titleView.setText("");
            mediaView.removeAllViews();

            //clear ad icon before retrieve an ad icon from a holder
            iconView.removeAllViews();

            //clear logo image before set a new ad logo
            adLogoView.setImageDrawable(null);
            View mediaPlayerView = baseAd.getAdMediaView(mediaView, mediaView.getWidth());

            if (baseAd.isNativeExpress()) {
                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                ctaView.setVisibility(View.GONE);
                adLogoView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);


                // The media view is detached from any previous parent before it is added, for the
                // same single-parent reason as in createView.
                if (mediaPlayerView.getParent() != null) {
                    ((ViewGroup) (mediaPlayerView.getParent())).removeView(mediaPlayerView);
                }

                //add netvideo view

                mediaView.addView(mediaPlayerView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                titleView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
                ctaView.setVisibility(View.VISIBLE);
                adLogoView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);

                logoView.setVisibility(View.VISIBLE);
                logoView.setImageBitmap(baseAd.getAdLogo());

                //format image view
                View adIconView = baseAd.getAdIconView();
                LogInfo.error("getIconImageUrl:"+baseAd.getIconImageUrl());
                ATNativeImageView img = new ATNativeImageView(mContext);
                // When the SDK supplies no icon view, an image is loaded from the icon URL and
                // made clickable; an SDK-supplied icon view is added as is and not registered.
                if (adIconView == null) {

                    iconView.addView(img);
                    img.setImage(baseAd.getIconImageUrl());
                    mClickView.add(img);
                } else {

                    iconView.addView(adIconView);
                }
                LogInfo.error("getAdChoiceIconUrl:"+baseAd.getAdChoiceIconUrl());
                // The ad-choice image is set only when its URL is non-empty.
                if (!TextUtils.isEmpty(baseAd.getAdChoiceIconUrl())) {
                    adLogoView.setImage(baseAd.getAdChoiceIconUrl());
                }
                LogInfo.error("getMainImageUrl:"+baseAd.getMainImageUrl());
                //format video view
                if (mediaPlayerView != null) {
                    if (mediaPlayerView.getParent() != null) {
                        ((ViewGroup) (mediaPlayerView.getParent())).removeView(mediaPlayerView);
                    }
                    //add netvideo view
                    mediaView.addView(mediaPlayerView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                } else {
                    ATNativeImageView imageView = new ATNativeImageView(mContext);
                    imageView.setImage(baseAd.getMainImageUrl());

                    //add media view
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(params);
                    mediaView.addView(imageView, params);
                    mClickView.add(imageView);
                }

                LogInfo.info("ad.getTitle():" + baseAd.getTitle());
                LogInfo.info("ad.getDescriptionText():" + baseAd.getDescriptionText());

                //set title, desc text and call to action
                titleView.setText(baseAd.getTitle());
                descView.setText(baseAd.getDescriptionText());
                ctaView.setText(baseAd.getCallToActionText());

                // The source label is shown only for a non-empty value and is hidden otherwise.
                if (!TextUtils.isEmpty(baseAd.getAdFrom())) {
                    adFromView.setText(baseAd.getAdFrom() == null ? "" : baseAd.getAdFrom());
                    adFromView.setVisibility(View.VISIBLE);
                } else {
                    adFromView.setVisibility(View.GONE);
                }


                // Title, description and call-to-action are registered last, so these three text
                // views are clickable only for non-express ads.
                mClickView.add(titleView);
                mClickView.add(descView);
                mClickView.add(ctaView);

            }

        }
        /**
         * Returns the live list that renderAdView filled, so it should be read after rendering, as
         * showMessageAd does.
         */
        public List<View> getClickView() {
            return mClickView;
        }
    }

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public void setTryShow(boolean tryShow) {
        mTryShow = tryShow;
    }


}
