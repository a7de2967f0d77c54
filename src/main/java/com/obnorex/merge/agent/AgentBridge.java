/*
 * Picks an ad adapter for each unit type from the sources held in AdEventReporter, keeping that
 * list's order. Interstitial, RVideo and Msg are loaded ahead of time. Each source carries a
 * tryCache flag: cacheNext asks the first unflagged source to load, cacheAd(supplier, unitType)
 * flags a source that had no fill and moves on, and once every source is flagged all flags are
 * cleared. Banners use the tryShow flag the same way and share one static container. Show and
 * click counters go to AdPrefs, and adClose sends their totals to the backend in the background.
 */
package com.obnorex.merge.agent;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.agent.topon.CacheTopOnHalfUtil;
import com.obnorex.merge.agent.topon.CacheTopOnUtil;
import com.obnorex.merge.bean.AdSource;
import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.http.action.AdStatsRequest;
import com.obnorex.merge.manager.AdEventReporter;
import com.obnorex.merge.task.RetryTask;
import com.obnorex.merge.task.TaskExecutor;
import com.obnorex.merge.util.LogInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告调度：按广告商给每个广告源创建适配器，按优先级缓存、展示，没有填充时换下一个广告源
 */
public final class AgentBridge {
    /**
     * Only these types are loaded ahead of time. Any other type, such as Banner, is handed out by
     * getAdapter without a cache check.
     */
    private static final String[] CACHE_UNIT_TYPES = {"Interstitial", "RVideo", "Msg"};
    /**
     * One bottom banner host reused across calls. It is rebuilt only when showBanner is given a
     * different parent.
     */
    private static FrameLayout bannerContainer;

    private AgentBridge() {
    }

    /**
     * 按广告商创建并初始化广告源的适配器
     */
    public static CacheAdUtil initAdapter(AdSource source) {
        CacheAdUtil adapter;
        // Supplier matching is exact and case sensitive. An unknown supplier gives null, and
        // sources() then skips that source.
        if ("topOn".equals(source.supplier)) {
            adapter = new CacheTopOnUtil();
        } else if ("topOnHalf".equals(source.supplier)) {
            adapter = new CacheTopOnHalfUtil();
        } else {
            LogInfo.error("unknown supplier:" + source.supplier);
            return null;
        }
        // Every adapter is initialised with the four fields toJson builds: appId, appKey, codeId
        // (taken from unitId) and adSid.
        adapter.init(toJson(source));
        return adapter;
    }

    /**
     * 交给游戏的适配器：该类型里有缓存的最优广告源，横幅、开屏等不缓存的类型取最优广告源
     */
    public static CacheAdUtil getAdapter(String unitType) {
        ArrayList<AdSource> list = sources(unitType);
        for (AdSource source : list) {
            // For a cached type the first source in list order with a ready ad wins. For example,
            // with Interstitial sources A then B where only B has a cache, B's adapter is
            // returned. For any other type the first source wins outright.
            if (!Arrays.asList(CACHE_UNIT_TYPES).contains(unitType) || hasCache(source.adapter, unitType)) {
                return source.adapter;
            }
        }
        // Null when the type has no source with an adapter, or when no source of a cached type is
        // ready.
        return null;
    }

    /**
     * Finds the first adapter of one supplier within one unit type, so that a supplier with no
     * fill can be flagged.
     */
    private static CacheAdUtil getAdapter(String supplier, String unitType) {
        for (AdSource source : sources(unitType)) {
            if (source.supplier.equals(supplier)) {
                return source.adapter;
            }
        }
        return null;
    }

    private static JSONObject toJson(AdSource source) {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", source.appId);
            json.put("appKey", source.appKey);
            json.put("codeId", source.unitId);
            json.put("adSid", source.adSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 某类型的广告源，按优先级
     */
    private static ArrayList<AdSource> sources(String unitType) {
        ArrayList<AdSource> list = new ArrayList<AdSource>();
        for (AdSource source : AdEventReporter.getInstance().adSources) {
            // Keeps the order of adSources, so sources come out by ascending priority only after
            // sortAdSources has run. Sources whose adapter could not be created are dropped.
            if (source.unitType.equals(unitType) && source.adapter != null) {
                list.add(source);
            }
        }
        return list;
    }

    /**
     * Any type other than Interstitial and RVideo is checked against the feed cache, so only
     * cached types belong here.
     */
    private static boolean hasCache(CacheAdUtil adapter, String unitType) {
        if ("Interstitial".equals(unitType)) {
            return adapter.hasInterstitialCache();
        } else if ("RVideo".equals(unitType)) {
            return adapter.hasRewardVideoCache();
        }
        return adapter.hasMessageCache();
    }

    /**
     * 每种类型从最优且还没试过的广告源缓存
     */
    public static void cacheAd() {
        // Runs the cache step once for each cached type, in the order Interstitial, RVideo, Msg.
        for (String unitType : CACHE_UNIT_TYPES) {
            cacheNext(unitType);
        }
    }

    /**
     * 广告商没有填充：标记已试，换下一个广告源
     */
    public static void cacheAd(String supplier, String unitType) {
        // Flagging the supplier before cacheNext makes the next pass skip it. If the supplier has
        // no source of this type, nothing is flagged.
        CacheAdUtil adapter = getAdapter(supplier, unitType);
        if (adapter != null) {
            adapter.setTryCache(true);
        }
        cacheNext(unitType);
    }

    /**
     * Does nothing while any source of the type already holds an ad. Otherwise it asks the first
     * unflagged source to load. For example, with sources A, B, C where A is flagged and none is
     * cached, B is asked.
     */
    private static void cacheNext(String unitType) {
        ArrayList<AdSource> list = sources(unitType);
        for (AdSource source : list) {
            if (hasCache(source.adapter, unitType)) {
                return;
            }
        }
        for (AdSource source : list) {
            if (!source.adapter.getTryCache()) {
                JSONObject json = toJson(source);
                if ("Interstitial".equals(unitType)) {
                    source.adapter.cacheInterstitialAd(json);
                } else if ("RVideo".equals(unitType)) {
                    source.adapter.cacheRewardVideo(json);
                } else {
                    source.adapter.cacheMessageAd(json);
                }
                return;
            }
        }
        LogInfo.error("no " + unitType + " ad source left");
        // When every source is flagged, all flags are cleared so a later call starts again from
        // the top. No load is started in this call.
        resetTryCache(null, unitType);
    }

    /**
     * 有填充：清除标记
     */
    public static void resetTryCache(String supplier, String unitType) {
        // Clears the flag on every source of the type. The supplier argument is not used.
        for (AdSource source : sources(unitType)) {
            source.adapter.setTryCache(false);
        }
    }

    /**
     * Clears the banner show flags that showBanner sets. The supplier argument is not used.
     */
    public static void resetTryShow(String supplier, String unitType) {
        for (AdSource source : sources(unitType)) {
            source.adapter.setTryShow(false);
        }
    }

    /**
     * 从下一个还没试过的横幅广告源展示横幅，放在 parent 底部的容器里
     */
    public static void showBanner(String positionName, ViewGroup parent) {
        // Each call moves on to the next banner source not yet tried. The source is flagged before
        // its show is attempted.
        for (AdSource source : sources("Banner")) {
            if (source.adapter.getTryShow()) {
                continue;
            }
            source.adapter.setTryShow(true);
            // A container attached to another parent is detached first, so the view never has two
            // parents. A fresh container is then added to parent at full width along its bottom
            // edge.
            if (bannerContainer == null || bannerContainer.getParent() != parent) {
                if (bannerContainer != null && bannerContainer.getParent() != null) {
                    ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
                }
                bannerContainer = new FrameLayout(parent.getContext());
                parent.addView(bannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            // Old banner views are cleared before the next source renders into the container.
            bannerContainer.removeAllViews();
            JSONObject json = toJson(source);
            try {
                // Besides the source fields, the banner request carries the position name.
                json.put("positionName", positionName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            source.adapter.showBanner(json, parent, bannerContainer);
            return;
        }
        LogInfo.error("no banner ad source left");
        // When every banner source has been tried, the flags are reset and nothing is shown in
        // this call. The next call starts from the first source.
        resetTryShow(null, "Banner");
    }

    private static Context context() {
        return AdEventReporter.getInstance().context;
    }

    public static void showAdInterstitial(double ecpm) {
        // Adds one show, and its eCPM narrowed to float, to the stored interstitial totals that
        // adClose reports.
        AdPrefs.incrementInterstitialTimes(context());
        AdPrefs.addInterstitialTotalEcpm(context(), (float) ecpm);
    }

    public static void showAdRewardVideo(double ecpm) {
        AdPrefs.incrementRewardVideoTimes(context());
        AdPrefs.addRewardVideoTotalEcpm(context(), (float) ecpm);
    }

    public static void clickAdRewardVideo() {
        // Adds one to the stored click count that adClose sends as adsClick.
        AdPrefs.incrementAdsClick(context());
    }

    /**
     * 广告关闭：上报广告统计
     */
    public static void adClose(String unitType) {
        // Sends the stored running totals, not the counts since the last close. The request runs
        // in the background through a RetryTask, and unitType is only logged.
        LogInfo.info("ad close:" + unitType);
        Context context = context();
        AdStatsRequest request = new AdStatsRequest();
        request.videoShowNum = AdPrefs.getRewardVideoTimes(context);
        request.videoEcpm = AdPrefs.getRewardVideoTotalEcpm(context);
        request.plaqueShowNum = AdPrefs.getInterstitialTimes(context);
        request.plaqueEcpm = AdPrefs.getInterstitialTotalEcpm(context);
        request.adsClick = AdPrefs.getAdsClickValue(context);
        request.ltv = AdPrefs.getRewardVideoTotalLtv(context);
        request.txNum = AdPrefs.getTxCount(context);
        request.txAmount = AdPrefs.getTxAmount(context);
        request.gameTime = AdPrefs.getGameTime(context);
        request.hongbaoCoin = AdPrefs.getHbAmount(context);
        TaskExecutor.execute(TaskExecutor.getInstance().executor, new RetryTask(request));
    }
}
