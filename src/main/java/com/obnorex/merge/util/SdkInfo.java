/*
 * Keeps the app, device and user values that requests read, in public static fields shared across
 * the process. init must run first with the host Activity. It stores the appId, channel and
 * serverUrl the game passes in, hands the application context to AdEventReporter, and lets AdPrefs
 * clear stale daily data. It then fills the app and device fields once. Until init runs, strings
 * stay "" (serverUrl stays null) and numbers stay 0, and nothing here refreshes them later. User
 * fields are written afterwards by setUserId or by direct assignment.
 */
package com.obnorex.merge.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.manager.AdEventReporter;

import java.util.Locale;

/**
 * 游戏和设备的信息，请求从这里取值
 */
public final class SdkInfo {
    private static Activity activity;

    // 游戏传入
    public static String appId = "";
    public static String channel = "";
    /**
     * Unlike the other strings, this one has no "" default, so it is null until init.
     */
    public static String serverUrl;

    // 应用
    public static String packageName = "";
    public static String versionName = "";
    public static long appVersionCode;
    public static String appName = "";
    public static int targetSdkVersion;

    // 设备
    public static String imei = "";
    public static String imsi = "";
    public static String oaid = "";
    public static String aaid = "";
    public static String androidId = "";
    public static String lang = "";
    public static String operator = "";
    public static String netType = "";
    public static String cpu = "";
    public static String brand = "";
    public static String manufacturer = "";
    public static String phoneModel = "";
    public static String osVersion = "";
    public static int osVersionInt;
    public static String resolution = "";

    // 用户
    public static String trackingKey = "";
    public static String userId = "";
    public static String openId = "";
    public static String weChatUserId = "";
    public static String masterUserId = "";

    /**
     * Message ads get a fixed 300 by 240 dp on every device; screen size is never consulted.
     */
    private static final int MESSAGE_AD_WIDTH = 300;
    private static final int MESSAGE_AD_HEIGHT = 240;

    /**
     * @param serverUrl 后台地址，SDK 没有内置地址
     */
    public static void init(Activity activity, String appId, String channel, String serverUrl) {
        SdkInfo.activity = activity;
        SdkInfo.appId = appId;
        SdkInfo.channel = channel;
        SdkInfo.serverUrl = serverUrl;
        // The reporter and the prefs get the application context rather than the activity; the
        // application context lives as long as the process.
        Context context = activity.getApplicationContext();
        AdEventReporter.getInstance().context = context;
        // Runs on every init; AdPrefsTest shows that frequency counts are wiped only when the
        // stored day differs from today.
        AdPrefs.clearPrefsOnNewDay(context);

        // A failed package lookup is only logged; versionName and appVersionCode keep what they
        // held, which is "" and 0 on a first init.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            // getLongVersionCode exists from API 28 (P); below that the int versionCode is
            // widened, so 42 becomes 42L.
            appVersionCode = Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? info.versionCode : info.getLongVersionCode();
        } catch (Exception e) {
            LogInfo.error("package info:" + e);
        }
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        packageName = context.getPackageName();
        appName = String.valueOf(applicationInfo.loadLabel(context.getPackageManager()));
        targetSdkVersion = applicationInfo.targetSdkVersion;

        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null; it is turned into "" so readers never see
        // null here.
        androidId = androidId == null ? "" : androidId;
        lang = Locale.getDefault().getLanguage();
        brand = Build.BRAND;
        manufacturer = Build.MANUFACTURER;
        phoneModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        osVersionInt = Build.VERSION.SDK_INT;
        // The first entry is the device's preferred ABI, such as "arm64-v8a"; an empty array gives
        // "".
        cpu = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Pixel size at the moment of init, e.g. "1080x2340", so it follows the orientation the
        // activity had then.
        resolution = dm.widthPixels + "x" + dm.heightPixels;

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // operator stays "" when no telephony service is available.
        if (telephony != null) {
            operator = telephony.getNetworkOperatorName();
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // No connectivity service and no active network both give "none"; otherwise the type name
        // is used, e.g. "WIFI" or "MOBILE".
        netType = network == null ? "none" : network.getTypeName();
    }

    public static Activity getActivity() {
        return activity;
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * @return 信息流广告宽度，dp
     */
    public static int getMessageAdWidth() {
        return MESSAGE_AD_WIDTH;
    }

    /**
     * @return 信息流广告高度，dp
     */
    public static int getMessageAdHeight() {
        return MESSAGE_AD_HEIGHT;
    }

    public static void setUserId(String userId) {
        // Only overwrites the static field; nothing is saved to prefs here.
        SdkInfo.userId = userId;
    }
}
