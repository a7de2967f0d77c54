/*
 * Robolectric tests for AdPrefs, the store behind the ad counters, covering three behaviours.
 * Saved lists must read back field for field. Frequency counts must survive a same-day clear and
 * be wiped once the stored day changes. Resetting the reward amount must clear what was added.
 * Robolectric gives each test a fresh application, so prefs start empty.
 */
package com.obnorex.merge.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.obnorex.merge.manager.AdEventReporter;
import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.model.RecommendLog;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsRoundTripFieldForField() {
        // A list that was never saved reads back as null, not as an empty list.
        assertNull(AdPrefs.getRecommendLogs(context));

        RecommendLog log = new RecommendLog();
        log.moduleId = 7;
        log.itemId = 71;
        log.views = 3;
        log.clicks = 2;
        log.impressions = 1;
        ArrayList<RecommendLog> logs = new ArrayList<RecommendLog>();
        logs.add(log);
        AdPrefs.saveRecommendLogs(context, logs);
        RecommendLog readLog = AdPrefs.getRecommendLogs(context).get(0);
        assertEquals(7, readLog.moduleId);
        assertEquals(71, readLog.itemId);
        assertEquals(3, readLog.views);
        assertEquals(2, readLog.clicks);
        assertEquals(1, readLog.impressions);

        AdSourceOperate source = new AdSourceOperate();
        source.sourceName = "s_inter";
        source.requestTimes = 4;
        source.fillTimes = 3;
        source.showTimes = 2;
        source.clickTimes = 1;
        ArrayList<AdSourceOperate> sources = new ArrayList<AdSourceOperate>();
        sources.add(source);
        AdPrefs.saveAdSourceOperates(context, sources);
        AdSourceOperate readSource = AdPrefs.getAdSourceOperates(context).get(0);
        assertEquals("s_inter", readSource.sourceName);
        assertEquals(4, readSource.requestTimes);
        assertEquals(3, readSource.fillTimes);
        assertEquals(2, readSource.showTimes);
        assertEquals(1, readSource.clickTimes);

        AdPositionOperate position = new AdPositionOperate();
        position.positionName = "level_end";
        position.sourceName = "s_inter";
        position.showTimes = 2;
        position.clickTimes = 1;
        ArrayList<AdPositionOperate> positions = new ArrayList<AdPositionOperate>();
        positions.add(position);
        AdPrefs.saveAdPositionOperates(context, positions);
        AdPositionOperate readPosition = AdPrefs.getAdPositionOperates(context).get(0);
        assertEquals("level_end", readPosition.positionName);
        assertEquals("s_inter", readPosition.sourceName);
        assertEquals(2, readPosition.showTimes);
        assertEquals(1, readPosition.clickTimes);
    }

    @Test
    public void frequencyDataIsClearedOnANewDayOnly() {
        // The first clear records today as the saved day, so the later clear is a same-day one.
        AdPrefs.clearPrefsOnNewDay(context);
        AdPrefs.incrementFreqCount(context, "s_inter");
        // Both increment methods raise the same key, so the count reaches 2 and must outlive the
        // same-day clear.
        AdPrefs.incrementFreqCounter(context, "s_inter");
        AdPrefs.clearPrefsOnNewDay(context);
        assertEquals(2, context.getSharedPreferences(AdPrefs.freqPrefsName, Context.MODE_PRIVATE).getInt("s_inter", 0));

        // Writing an old value under current_save_datetime makes the next clear see a different
        // day; commit stores it synchronously, before that call.
        context.getSharedPreferences(AdPrefs.freqPrefsName, Context.MODE_PRIVATE).edit().putString("current_save_datetime", "2000-01-01").commit();
        AdPrefs.clearPrefsOnNewDay(context);
        assertEquals(0, context.getSharedPreferences(AdPrefs.freqPrefsName, Context.MODE_PRIVATE).getInt("s_inter", 0));
    }

    @Test
    public void rewardHbResetClearsTheAmountThatWasAdded() {
        // resetRewardHbAmount takes no context argument, so the reporter's context is set before
        // it runs.
        AdEventReporter.getInstance().context = context;
        AdPrefs.addHbAmount(context, 5);
        AdPrefs.resetRewardHbAmount();
        assertEquals(0, AdPrefs.getHbAmount(context));
    }
}
