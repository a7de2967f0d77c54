/*
 * Process-wide singleton holding the backend configuration and the shared lists of ad sources,
 * positions and recommend module components. AgentBridge and AdOperateManager read context and
 * adSources from it, so context must be set before they count or report. Sources are added one by
 * one and ordered by sortAdSources, and AgentBridge keeps that order when it chooses a source. The
 * install hook sends the stored recommend logs in the background.
 */
package com.obnorex.merge.manager;

import android.content.Context;

import com.obnorex.merge.bean.AdSource;
import com.obnorex.merge.bean.PositionItem;
import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.http.action.ModuleLogRequest;
import com.obnorex.merge.module.ModuleComponent;
import com.obnorex.merge.task.RetryTask;
import com.obnorex.merge.task.TaskExecutor;
import com.obnorex.merge.util.LogInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * SDK 状态：后台配置、广告源、广告位、推荐模块
 */
public final class AdEventReporter {
    public interface CallbackListener {
        void onComplete(boolean success);
    }

    private static AdEventReporter instance;

    /**
     * Context used for AdPrefs reads and writes. AdOperateManager skips counting while it is null.
     */
    public Context context;

    public int status;
    public int videoLimitInterval;
    public int interstitialLimitInterval;
    public int splashLimitInterval;
    public int bannerUpdateInterval;
    public boolean showHb;
    public int logAble;
    public int reyunInit;
    public int initVideoCount;
    public int videoCount;
    public int videoCount2;
    public int ecpm1;
    public int ecpm3;
    public int arpu;

    /**
     * Mutated in place without locking. Readers see the order left by the last sortAdSources call.
     */
    public final ArrayList<AdSource> adSources = new ArrayList<AdSource>();
    public final ArrayList<PositionItem> positions = new ArrayList<PositionItem>();
    public final ArrayList<ModuleComponent> moduleComponents = new ArrayList<ModuleComponent>();

    public String callbackResult;
    public CallbackListener callbackListener;

    private AdEventReporter() {
    }

    /**
     * Lazily created on first call. The method lock keeps two threads from creating two instances.
     */
    public synchronized static AdEventReporter getInstance() {
        if (instance == null)
            instance = new AdEventReporter();
        return instance;
    }

    public void setBannerUpdateInterval(int bannerUpdateInterval) {
        this.bannerUpdateInterval = bannerUpdateInterval;
    }

    public void clearAdSources() {
        adSources.clear();
    }

    public void addAdSource(AdSource adSource) {
        adSources.add(adSource);
    }

    /**
     * 按优先级排序，数值小的优先
     */
    public void sortAdSources() {
        Collections.sort(adSources, new Comparator<AdSource>() {
            @Override
            public int compare(AdSource a, AdSource b) {
                // Integer.compare avoids the overflow that subtracting extreme priorities could
                // cause. Collections.sort is stable, so equal priorities keep their insertion
                // order.
                return Integer.compare(a.priority, b.priority);
            }
        });
    }

    public void addPosition(PositionItem positionItem) {
        positions.add(positionItem);
    }

    public void reportDownloadComplete(int taskId) {
        // Only logs; no report is sent.
        LogInfo.info("download complete, task:" + taskId);
    }

    /**
     * 开始安装时上报推荐位统计
     */
    public void reportInstallStart(int taskId) {
        LogInfo.info("install start, task:" + taskId);
        ModuleLogRequest request = new ModuleLogRequest();
        // Sends the whole stored recommend log list, not only entries for taskId.
        request.logs = AdPrefs.getRecommendLogs(context);
        TaskExecutor.execute(TaskExecutor.getInstance().executor, new RetryTask(request));
    }
}
