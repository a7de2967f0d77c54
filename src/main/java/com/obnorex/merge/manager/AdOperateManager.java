/*
 * Counts ad requests, fills, shows, clicks and recommend impressions, keeping the totals in
 * AdPrefs. Each count is a read-modify-write: load the stored list, find or create the matching
 * entry, increase it and save the whole list back. Public methods are synchronized on the
 * singleton, so two counts in this process never interleave. Nothing is counted while
 * AdEventReporter has no context.
 */
package com.obnorex.merge.manager;

import android.content.Context;

import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.model.RecommendLog;

import java.util.ArrayList;

/**
 * 广告源、广告位、推荐位的统计，保存在 AdPrefs
 */
public final class AdOperateManager {
    private static AdOperateManager instance;

    private AdOperateManager() {
    }

    public synchronized static AdOperateManager getInstance() {
        if (instance == null)
            instance = new AdOperateManager();
        return instance;
    }

    private static Context context() {
        return AdEventReporter.getInstance().context;
    }

    public synchronized void countRequest(String adSid) {
        // Each public counter passes a single 1 in the slot it counts. Show and click also update
        // the per-position record.
        countSource(adSid, 1, 0, 0, 0);
    }

    public synchronized void countFill(String adSid) {
        countSource(adSid, 0, 1, 0, 0);
    }

    public synchronized void countShow(String position, String adSid) {
        countSource(adSid, 0, 0, 1, 0);
        countPosition(position, adSid, 1, 0);
    }

    public synchronized void countClick(String position, String adSid) {
        countSource(adSid, 0, 0, 0, 1);
        countPosition(position, adSid, 0, 1);
    }

    public synchronized void countRecommendImpression(int recommendId, int taskId) {
        Context context = context();
        if (context == null) {
            return;
        }
        ArrayList<RecommendLog> list = AdPrefs.getRecommendLogs(context);
        // A missing stored list is treated as empty.
        if (list == null) {
            list = new ArrayList<RecommendLog>();
        }
        RecommendLog log = null;
        // The scan keeps the last match, so if duplicates exist only the last one is increased.
        for (RecommendLog item : list) {
            if (item.moduleId == recommendId && item.itemId == taskId) {
                log = item;
            }
        }
        if (log == null) {
            log = new RecommendLog();
            log.moduleId = recommendId;
            log.itemId = taskId;
            list.add(log);
        }
        // Only impressions rise here; views and clicks keep their stored values.
        log.impressions++;
        AdPrefs.saveRecommendLogs(context, list);
    }

    private static String key(String name) {
        // Null names become an empty string, so stored names and equals checks never see null.
        return name == null ? "" : name;
    }

    private void countSource(String adSid, int requests, int fills, int shows, int clicks) {
        adSid = key(adSid);
        Context context = context();
        if (context == null) {
            return;
        }
        ArrayList<AdSourceOperate> list = AdPrefs.getAdSourceOperates(context);
        if (list == null) {
            list = new ArrayList<AdSourceOperate>();
        }
        AdSourceOperate operate = null;
        for (AdSourceOperate item : list) {
            if (item.sourceName.equals(adSid)) {
                operate = item;
            }
        }
        // For example, the first countRequest for "s1" creates an entry with one request. A later
        // countFill for "s1" raises that same entry's fills to 1.
        if (operate == null) {
            operate = new AdSourceOperate();
            operate.sourceName = adSid;
            list.add(operate);
        }
        operate.requestTimes += requests;
        operate.fillTimes += fills;
        operate.showTimes += shows;
        operate.clickTimes += clicks;
        AdPrefs.saveAdSourceOperates(context, list);
    }

    private void countPosition(String position, String adSid, int shows, int clicks) {
        position = key(position);
        adSid = key(adSid);
        Context context = context();
        if (context == null) {
            return;
        }
        ArrayList<AdPositionOperate> list = AdPrefs.getAdPositionOperates(context);
        if (list == null) {
            list = new ArrayList<AdPositionOperate>();
        }
        AdPositionOperate operate = null;
        for (AdPositionOperate item : list) {
            // Entries are keyed by position and source together, so one source used on two
            // positions has two records.
            if (item.positionName.equals(position) && item.sourceName.equals(adSid)) {
                operate = item;
            }
        }
        if (operate == null) {
            operate = new AdPositionOperate();
            operate.positionName = position;
            operate.sourceName = adSid;
            list.add(operate);
        }
        operate.showTimes += shows;
        operate.clickTimes += clicks;
        AdPrefs.saveAdPositionOperates(context, list);
    }
}
