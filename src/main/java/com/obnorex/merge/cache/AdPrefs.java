/*
 * Persists an ad SDK's counters, flags, identifiers and JSON-encoded stats lists in three Android
 * SharedPreferences files, using static methods that open the file by name on each call. A daily
 * frequency file holds integer counts under caller-chosen keys, and clearPrefsOnNewDay wipes it
 * when the formatted local date changes. A second file holds nearly everything else, and a third
 * holds one condition string. Counters follow a read, add, commit pattern, and every write uses
 * commit, which stores synchronously on the calling thread. Most methods return a neutral default,
 * or do nothing, when the context is null.
 */
package com.obnorex.merge.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obnorex.merge.manager.AdEventReporter;
import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.model.RecommendLog;
import com.obnorex.merge.util.LogInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdPrefs {
	/**
	 * Name of the file that clearPrefsOnNewDay wipes each day; because the field is public and not
	 * final, reassigning it redirects all later reads and writes of that file.
	 */
	public static String freqPrefsName = "sdk_freq_data_limit";
	/**
	 * File backing the stats lists, counters, flags and identifiers below; the daily wipe does not
	 * touch it.
	 */
	public static String adPrefsName = "adListInfoData";
	/**
	 * Used only by the condition setter and getter near the end of the class.
	 */
	public static String reyunPrefsName = "sdk_rey_rule";
	/**
	 * The class has no instance fields, so this object carries no state; every other member is
	 * static and works without it.
	 */
	public static AdPrefs instance;

	private AdPrefs() {
	}

	/**
	 * Lazily creates the single instance; synchronized so two threads racing the null check cannot
	 * each construct one.
	 */
	public synchronized static AdPrefs getInstance() {
		if (instance == null)
			instance = new AdPrefs();
		return instance;
	}

	/**
	 * Adds one to the count stored under the given key in the frequency file, starting from 0 when
	 * the key is absent; the count lasts until clearPrefsOnNewDay wipes the file.
	 */
	public static void incrementFreqCount(Context context, String ad_id_fill) {
		if (context == null) {
			return;
		}
		SharedPreferences sharedPre = context.getSharedPreferences(freqPrefsName, android.content.Context.MODE_PRIVATE);
		int num = sharedPre.getInt(ad_id_fill, 0);
		SharedPreferences.Editor editor = sharedPre.edit();
		// Pre-increment stores the new value, so the first call for a key writes 1 and a second
		// call the same day writes 2.
		editor.putInt(ad_id_fill, ++num);
		editor.commit();
	}

	/**
	 * Same read, increment and commit on the same file as incrementFreqCount, so both methods
	 * share one count per key.
	 */
	public static void incrementFreqCounter(Context context, String adid_fill) {
		if (context == null) {
			return;
		}
		SharedPreferences sharedPre = context.getSharedPreferences(freqPrefsName, android.content.Context.MODE_PRIVATE);
		int num = sharedPre.getInt(adid_fill, 0);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putInt(adid_fill, ++num);
		editor.commit();
	}

	/**
	 * Wipes every key in the frequency file whenever the stored date differs from today's local
	 * date, then records today so that later calls on the same day leave the counts alone. When no
	 * date has been stored yet, the default cannot match a formatted date, so the first call
	 * always clears.
	 */
	public static void clearPrefsOnNewDay(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(freqPrefsName, android.content.Context.MODE_PRIVATE);
		String currentDate = sp.getString("current_save_datetime", "");
		Date date = new Date();
		String dateFormat = "yyyy-MM-dd";
		// SimpleDateFormat built without a locale or time zone uses the device defaults, so the
		// day boundary falls at local midnight.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		String nowDate = sdf.format(date);
		if (!currentDate.equals(nowDate)) {
			LogInfo.info("隔日清空 s:" + nowDate + " c:" + currentDate);
			SharedPreferences.Editor mEditor = sp.edit();
			// Clear also drops the date key itself, so the date is written only after this first
			// commit; the second commit puts it back into the emptied file.
			mEditor.clear();
			mEditor.commit();
			mEditor.putString("current_save_datetime", nowDate);
			mEditor.commit();
		}
	}

	/**
	 * Serialises each entry through its toJson and replaces the whole stored array under one key,
	 * so the list passed in becomes the entire saved set. A null context or list, or any failure
	 * in toJson, is caught and printed, and then nothing is written.
	 */
	public static void saveRecommendLogs(Context context, ArrayList<RecommendLog> list) {
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				RecommendLog item = list.get(i);
				JSONObject jsonObject = item.toJson();
				jsonArray.put(jsonObject);
			}
			SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = sp.edit();
			mEditor.putString("RecommendLogs", jsonArray.toString());
			mEditor.commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the list from the stored array, copying five integer fields per entry with optInt,
	 * which gives 0 for a field that is missing or not convertible. Returns null, not an empty
	 * list, when nothing was saved, the array is empty, or parsing fails. A null context throws,
	 * since the preferences lookup sits outside the try.
	 */
	public static ArrayList<RecommendLog> getRecommendLogs(Context context) {
		ArrayList<RecommendLog> list = null;
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String json = sp.getString("RecommendLogs", "");
		try {
			if (json.length() > 0) {
				JSONArray jsonArray = new JSONArray(json);
				if (jsonArray.length() > 0) {
					// the list is only returned once every entry has been read
					ArrayList<RecommendLog> items = new ArrayList<RecommendLog>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// An element that is not an object throws ClassCastException here, and the
						// catch turns that into a null result for the whole list.
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						RecommendLog info = new RecommendLog();
						info.moduleId = jsonObject.optInt("moduleId");
						info.itemId = jsonObject.optInt("itemId");
						info.views = jsonObject.optInt("views");
						info.clicks = jsonObject.optInt("clicks");
						info.impressions = jsonObject.optInt("impressions");
						items.add(info);
					}
					list = items;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same replace-all save as saveRecommendLogs, under its own key in the same file.
	 */
	public static void saveAdSourceOperates(Context context, ArrayList<AdSourceOperate> list) {
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				AdSourceOperate item = list.get(i);
				JSONObject jsonObject = item.toJson();
				jsonArray.put(jsonObject);
			}
			SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = sp.edit();
			mEditor.putString("AdSourceOperates", jsonArray.toString());
			mEditor.commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the source name with optString and four counts with optInt; the null cases match
	 * getRecommendLogs, except that a parse failure is swallowed without printing anything.
	 */
	public static ArrayList<AdSourceOperate> getAdSourceOperates(Context context) {
		ArrayList<AdSourceOperate> list = null;
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String json = sp.getString("AdSourceOperates", "");
		try {
			if (json.length() > 0) {
				JSONArray jsonArray = new JSONArray(json);
				if (jsonArray.length() > 0) {
					ArrayList<AdSourceOperate> items = new ArrayList<AdSourceOperate>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						AdSourceOperate info = new AdSourceOperate();
						info.sourceName = jsonObject.optString("sourceName");
						info.requestTimes = jsonObject.optInt("requestTimes");
						info.fillTimes = jsonObject.optInt("fillTimes");
						info.showTimes = jsonObject.optInt("showTimes");
						info.clickTimes = jsonObject.optInt("clickTimes");
						items.add(info);
					}
					list = items;
				}
			}
		} catch (Throwable e) {
		}
		return list;
	}

	/**
	 * Replace-all save of position stats, mirroring the other two list savers.
	 */
	public static void saveAdPositionOperates(Context context, ArrayList<AdPositionOperate> list) {
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				AdPositionOperate item = list.get(i);
				JSONObject jsonObject = item.toJson();
				jsonArray.put(jsonObject);
			}
			SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = sp.edit();
			mEditor.putString("AdPositionOperates", jsonArray.toString());
			mEditor.commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores two names and two counts per entry; returns null when no data is stored, the array
	 * is empty or parsing fails, and throws on a null context.
	 */
	public static ArrayList<AdPositionOperate> getAdPositionOperates(Context context) {
		ArrayList<AdPositionOperate> list = null;
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String json = sp.getString("AdPositionOperates", "");
		try {
			if (json.length() > 0) {
				JSONArray jsonArray = new JSONArray(json);
				if (jsonArray.length() > 0) {
					ArrayList<AdPositionOperate> items = new ArrayList<AdPositionOperate>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						AdPositionOperate info = new AdPositionOperate();
						info.positionName = jsonObject.optString("positionName");
						info.sourceName = jsonObject.optString("sourceName");
						info.showTimes = jsonObject.optInt("showTimes");
						info.clickTimes = jsonObject.optInt("clickTimes");
						items.add(info);
					}
					list = items;
				}
			}
		} catch (Throwable e) {
		}
		return list;
	}

	/**
	 * Sets a one-way flag: nothing in this class writes it back to 0, so once set, the getter
	 * below keeps reading 1.
	 */
	public static void setCanReyunInitStatus(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("can_reyun_init_status", 1);
		editor.commit();
	}

	/**
	 * Returns 1 after the setter has run and 0 otherwise, including when the context is null.
	 */
	public static int getCanReyunInitStatus(Context context) {
		if (context == null) {
			return 0;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int status = sp.getInt("can_reyun_init_status", 0);
		return status;
	}

	/**
	 * Has no null check, unlike most setters here, so a null context throws NullPointerException.
	 */
	public static void setAdDataSource(Context context, String p) {
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("AdDataSource", p);
		editor.commit();
	}

	/**
	 * Returns "" when no source has been stored; a null context throws.
	 */
	public static String getAdDataSource(Context context) {
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String source = sp.getString("AdDataSource", "");
		return source;
	}

	/**
	 * Lifetime count in the main file, so the daily wipe of the frequency file leaves it intact
	 * across days.
	 */
	public static void incrementRewardVideoTimes(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int times = sp.getInt("reward_video_times", 0);
		times++;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("reward_video_times", times);
		editor.commit();
	}

	/**
	 * Reads 0 both when nothing has been counted and when the context is null.
	 */
	public static int getRewardVideoTimes(Context context) {
		if (context == null) {
			return 0;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int value = sp.getInt("reward_video_times", 0);
		return value;
	}

	/**
	 * Accumulates a running float sum: a stored 1.5 plus an ecpm of 2.25 commits 3.75. A float
	 * keeps about seven significant digits, so a small addition to a very large total can round
	 * away.
	 */
	public static void addRewardVideoTotalEcpm(Context context, float ecpm) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		float total = sp.getFloat("reward_video_total_ecpm", 0);
		total += ecpm;
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat("reward_video_total_ecpm", total);
		editor.commit();
	}

	/**
	 * Returns the stored sum, or 0 for a null context or a sum never written.
	 */
	public static float getRewardVideoTotalEcpm(Context context) {
		if (context == null) {
			return 0.0f;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		float value = sp.getFloat("reward_video_total_ecpm", 0);
		return value;
	}

	/**
	 * Same float accumulation as the ecpm sum, under its own key; a negative ltv lowers the total.
	 */
	public static void addRewardVideoTotalLtv(Context context, float ltv) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		float total = sp.getFloat("reward_video_total_ltv", 0);
		total += ltv;
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat("reward_video_total_ltv", total);
		editor.commit();
	}

	public static float getRewardVideoTotalLtv(Context context) {
		if (context == null) {
			return 0.0f;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		float value = sp.getFloat("reward_video_total_ltv", 0);
		return value;
	}

	/**
	 * Lifetime counter kept apart from the reward-video count, with the same read, add one, commit
	 * steps.
	 */
	public static void incrementInterstitialTimes(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int times = sp.getInt("interstitial_times", 0);
		times++;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("interstitial_times", times);
		editor.commit();
	}

	public static int getInterstitialTimes(Context context) {
		if (context == null) {
			return 0;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int value = sp.getInt("interstitial_times", 0);
		return value;
	}

	/**
	 * Float sum for this ad kind, mirroring addRewardVideoTotalEcpm.
	 */
	public static void addInterstitialTotalEcpm(Context context, float ecpm) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		float total = sp.getFloat("interstitial_total_ecpm", 0);
		total += ecpm;
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat("interstitial_total_ecpm", total);
		editor.commit();
	}

	public static float getInterstitialTotalEcpm(Context context) {
		if (context == null) {
			return 0.0f;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		float value = sp.getFloat("interstitial_total_ecpm", 0);
		return value;
	}

	/**
	 * Counter under its own key; nothing in this class resets it.
	 */
	public static void incrementTxCount(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int amount = sp.getInt("txcount_times", 0);
		amount++;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("txcount_times", amount);
		editor.commit();
	}

	public static int getTxCount(Context context) {
		if (context == null) {
			return 0;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int amount = sp.getInt("txcount_times", 0);
		return amount;
	}

	/**
	 * Float running sum; the local amountt holds the stored total, while amount is the increment
	 * passed in.
	 */
	public static void addTxAmount(Context context, float amount) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		float amountt = sp.getFloat("txamount_value", 0);
		amountt += amount;
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat("txamount_value", amountt);
		editor.commit();
	}

	public static float getTxAmount(Context context) {
		if (context == null) {
			return 0.0f;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		float amount = sp.getFloat("txamount_value", 0);
		return amount;
	}

	/**
	 * Lifetime click counter with the same read, increment, commit pattern.
	 */
	public static void incrementAdsClick(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int click = sp.getInt("adsClick_value", 0);
		click++;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("adsClick_value", click);
		editor.commit();
	}

	public static int getAdsClickValue(Context context) {
		if (context == null) {
			return 0;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int click = sp.getInt("adsClick_value", 0);
		return click;
	}

	/**
	 * Adds one on every call; the class does not check whether a call already happened that day,
	 * so callers decide when to count a day.
	 */
	public static void incrementActiveDays(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int click = sp.getInt("activeDays_value", 0);
		click++;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("activeDays_value", click);
		editor.commit();
	}

	public static int getActiveDays(Context context) {
		if (context == null) {
			return 0;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int click = sp.getInt("activeDays_value", 0);
		return click;
	}

	/**
	 * Adds the given int to the stored int total: a stored 3 plus an hour of 2 commits 5.
	 */
	public static void addGameTime(Context context, int hour) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int value = sp.getInt("gameTime_value", 0);
		value += hour;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("gameTime_value", value);
		editor.commit();
	}

	public static int getGameTime(Context context) {
		if (context == null) {
			return 0;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int value = sp.getInt("gameTime_value", 0);
		return value;
	}

	/**
	 * Int running total that resetRewardHbAmount sets back to 0; a negative amount subtracts.
	 */
	public static void addHbAmount(Context context, int amount) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int amountt = sp.getInt("hbAmount_value", 0);
		amountt += amount;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("hbAmount_value", amountt);
		editor.commit();
	}

	/**
	 * Reads the total; 0 both when it is unset and when the context is null.
	 */
	public static int getHbAmount(Context context) {
		if (context == null) {
			return 0;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int amount = sp.getInt("hbAmount_value", 0);
		return amount;
	}

	/**
	 * A null context yields 1, while a missing key yields 0, so callers see different values for
	 * those two cases.
	 */
	public static int getCacheAdTimes(Context context) {
		if (context == null) {
			return 1;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int times = sp.getInt("cache_ad_times", 0);
		return times;
	}

	/**
	 * Overwrites rather than adds, unlike the counters above.
	 */
	public static void setCacheAdTimes(Context context, int times) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("cache_ad_times", times);
		editor.commit();
	}

	/**
	 * As with getCacheAdTimes, a null context yields 1 and an unset key yields 0.
	 */
	public static long getLastCacheAdStartTime(Context context) {
		if (context == null) {
			return 1;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		long time = sp.getLong("last_cache_ad_start_time", 0);
		return time;
	}

	/**
	 * Stores whatever long the caller passes; the class does not read the clock itself.
	 */
	public static void setLastCacheAdStartTime(Context context, long sys) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("last_cache_ad_start_time", sys);
		editor.commit();
	}

	/**
	 * Unlike the lifetime counters, this count goes back to 0 through resetRewardVideoAdCount.
	 */
	public static void incrementRewardVideoAdCount(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int adct = sp.getInt("reward_video_ad_ct", 0);
		adct++;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("reward_video_ad_ct", adct);
		editor.commit();
	}

	public static int getRewardVideoAdCount(Context context) {
		if (context == null) {
			return 0;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int adct = sp.getInt("reward_video_ad_ct", 0);
		return adct;
	}

	/**
	 * Writes 0 instead of removing the key; reads give 0 either way.
	 */
	public static void resetRewardVideoAdCount(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("reward_video_ad_ct", 0);
		editor.commit();
	}

	/**
	 * Takes its context from AdEventReporter's singleton rather than from a parameter, so it does
	 * nothing if that field is null; it zeroes the same key that addHbAmount accumulates.
	 */
	public static void resetRewardHbAmount() {
		Context context = AdEventReporter.getInstance().context;
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("hbAmount_value", 0);
		editor.commit();
	}

	/**
	 * Returns the stored id, creating and committing one on first use so that later calls get the
	 * same value. An empty stored string counts as absent and is replaced; a null context returns
	 * null without creating anything.
	 */
	public static String getOrCreateCouponUid(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String couponUid = sp.getString("coupon_uid", "");
		if (TextUtils.isEmpty(couponUid)) {
			couponUid = UUID.randomUUID().toString();
			// A random UUID prints as 36 characters with four hyphens; removing them leaves 32
			// hexadecimal characters.
			couponUid = couponUid.replace("-", "");
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("coupon_uid", couponUid);
			editor.commit();
		}
		return couponUid;
	}

	/**
	 * Returns true on the first call and false on every later one, because the true default is
	 * replaced by false as soon as it is read. A null context returns true without recording
	 * anything, so it does not use up the first call.
	 */
	public static boolean consumeCouponFirstJoin(Context context) {
		if (context == null) {
			return true;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		boolean first = sp.getBoolean("coupon_first_join", true);
		if (first) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("coupon_first_join", false);
			editor.commit();
		}
		return first;
	}

	/**
	 * Write-once: the timestamp is stored only while the key still holds 0, so later calls keep
	 * the first value. Passing 0 leaves the key at 0, so a later call can still set it.
	 */
	public static void setNewUserFirstTimestamp(Context context, long timestamp) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		long t = sp.getLong("new_user_first_timestamp", 0);
		if (t == 0) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("new_user_first_timestamp", timestamp);
			editor.commit();
		}
	}

	/**
	 * 0 means that no timestamp has been recorded, or that the context is null.
	 */
	public static long getNewUserFirstTimestamp(Context context) {
		if (context == null) {
			return 0;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		long t = sp.getLong("new_user_first_timestamp", 0);
		return t;
	}

	/**
	 * One-way flag: false until setNewUserRewardEvent7 runs, and nothing here clears it.
	 */
	public static boolean isNewUserRewardEvent7(Context context) {
		if (context == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		boolean b = sp.getBoolean("new_user_reward_event7", false);
		return b;
	}

	public static void setNewUserRewardEvent7(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("new_user_reward_event7", true);
		editor.commit();
	}

	/**
	 * Same one-way flag pattern as the event flag, under its own key.
	 */
	public static boolean isNewUserRewardVideo10(Context context) {
		if (context == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		boolean b = sp.getBoolean("new_user_reward_video10", false);
		return b;
	}

	public static void setNewUserRewardVideo10(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("new_user_reward_video10", true);
		editor.commit();
	}

	/**
	 * Defaults to 1 when the key has never been written, so it reads 1 until clearFirstActive runs
	 * and 0 afterwards; nothing in this class restores 1, and a null context also returns 1.
	 */
	public static int getFirstActive(Context context) {
		if (context == null) {
			return 1;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		int active = sp.getInt("first_active", 1);
		return active;
	}

	public static void clearFirstActive(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("first_active", 0);
		editor.commit();
	}

	/**
	 * Overwrites any stored value; putString with a null value removes the key.
	 */
	public static void setGeneOaid(Context context, String oaid) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("gene_OAID", oaid);
		editor.commit();
	}

	/**
	 * Overwrites the stored id; with a null userId, putString removes the key, and later reads
	 * give "".
	 */
	public static void setGeneUserId(Context context, String userId) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("gene_userId", userId);
		editor.commit();
	}

	/**
	 * Returns "" when unset but null when the context is null, so callers must handle both; the
	 * other string getters here follow the same rule.
	 */
	public static String getGeneUserId(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String userId = sp.getString("gene_userId", "");
		return userId;
	}

	/**
	 * Stores the caller's string as given, with no formatting or check; clearPrefsOnNewDay keeps
	 * its own date in the other file under a different key.
	 */
	public static void setCurrentDate(Context context, String date) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("current_date", date);
		editor.commit();
	}

	public static String getCurrentDate(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String date = sp.getString("current_date", "");
		return date;
	}

	/**
	 * Plain string storage for another date key, with the same null and unset behaviour as
	 * setCurrentDate.
	 */
	public static void setFirstShowadDate(Context context, String date) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("first_showad_date", date);
		editor.commit();
	}

	public static String getFirstShowadDate(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String date = sp.getString("first_showad_date", "");
		return date;
	}

	/**
	 * Stored in the third file, so the daily wipe of the frequency file leaves it untouched.
	 */
	public static void setReyunCondition(Context context, String condition) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(reyunPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("reyun_condition", condition);
		editor.commit();
	}

	/**
	 * Returns "" when unset and null for a null context, reading from the third file only.
	 */
	public static String getReyunCondition(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(reyunPrefsName, android.content.Context.MODE_PRIVATE);
		String condition = sp.getString("reyun_condition", "");
		return condition;
	}

	/**
	 * No null check: a null context throws NullPointerException.
	 */
	public static void setDeviceAaid(Context context, String aaid) {
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("device_aaid", aaid);
		editor.commit();
	}

	/**
	 * Returns "" when unset; a null context throws.
	 */
	public static String getDeviceAaid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String aaid = sp.getString("device_aaid", "");
		return aaid;
	}

	/**
	 * Each identity setter from here on owns exactly one key and overwrites it; none reads or
	 * changes another key.
	 */
	public static void setAlipayUserid(Context context, String userId) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("alipay_userid", userId);
		editor.commit();
	}

	public static String getAlipayUserid(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String userId = sp.getString("alipay_userid", "");
		return userId;
	}

	/**
	 * Same overwrite pattern, under its own key.
	 */
	public static void setWechatUserid(Context context, String userId) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("wechat_userid", userId);
		editor.commit();
	}

	public static String getWechatUserid(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String userId = sp.getString("wechat_userid", "");
		return userId;
	}

	/**
	 * Same overwrite pattern; a null openid removes the key.
	 */
	public static void setWeixinOpenid(Context context, String openid) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("weixin_openid", openid);
		editor.commit();
	}

	public static String getWeixinOpenid(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String openid = sp.getString("weixin_openid", "");
		return openid;
	}

	/**
	 * Same overwrite pattern, under its own key.
	 */
	public static void setWeixinUserid(Context context, String userId) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("weixin_userid", userId);
		editor.commit();
	}

	public static String getWeixinUserid(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String userId = sp.getString("weixin_userid", "");
		return userId;
	}

	/**
	 * Kept under a key separate from setWeixinUserid, so setting one never changes the other.
	 */
	public static void setMasterWeixinUserid(Context context, String userId) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("master_weixin_userid", userId);
		editor.commit();
	}

	public static String getMasterWeixinUserid(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String userId = sp.getString("master_weixin_userid", "");
		return userId;
	}

	/**
	 * Same overwrite pattern; the nickname is stored exactly as passed.
	 */
	public static void setWeixinNickname(Context context, String nickname) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("weixin_nickname", nickname);
		editor.commit();
	}

	public static String getWeixinNickname(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String nickname = sp.getString("weixin_nickname", "");
		return nickname;
	}

	/**
	 * Stores the string as passed, with no check of its form.
	 */
	public static void setWeixinHeadurl(Context context, String headurl) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("weixin_headurl", headurl);
		editor.commit();
	}

	public static String getWeixinHeadurl(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		String headurl = sp.getString("weixin_headurl", "");
		return headurl;
	}

	/**
	 * One-way flag set to true; no method here sets it back to false.
	 */
	public static void setBuyActive(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("buy_active", true);
		editor.commit();
	}

	/**
	 * Returns false when the flag is unset or the context is null.
	 */
	public static boolean isBuyActive(Context context) {
		if (context == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(adPrefsName, android.content.Context.MODE_PRIVATE);
		boolean status = sp.getBoolean("buy_active", false);
		return status;
	}

}
