/*
 * Builds the configuration request, actionId 20000, from the app, device and network details held
 * in SdkInfo. The whole object goes into the inherited biz field, and the inherited buildBody
 * result is returned.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import com.obnorex.merge.util.SdkInfo;
import com.obnorex.merge.cache.AdPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigRequest extends BaseRequest {

    public ConfigRequest() {
        actionId = 20000;
    }

    @Override
    public String buildBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("appid", SdkInfo.appId);
            obj.put("channel", SdkInfo.channel);
            obj.put("appName:", SdkInfo.appName);
            obj.put("appVersinoCode:", SdkInfo.appVersionCode);
            obj.put("appVersionName:", SdkInfo.versionName);
            obj.put("targetSdkVersion:", SdkInfo.targetSdkVersion);
            obj.put("applicationId:", SdkInfo.packageName);
            obj.put("os", "Android");
            // The SDK version is a fixed literal here, not read from SdkInfo, so it has to be
            // changed by hand.
            obj.put("sdkVersion", "1.9.5");
            obj.put("lang", SdkInfo.lang);
            // An empty or null imei is replaced by the fixed literal.
            obj.put("imei", TextUtils.isEmpty(SdkInfo.imei) ? "123456" : SdkInfo.imei);
            obj.put("imsi", SdkInfo.imsi);
            obj.put("androidId", SdkInfo.androidId);
            obj.put("aaid", SdkInfo.aaid);
            obj.put("operator", SdkInfo.operator);
            obj.put("netType", SdkInfo.netType);
            obj.put("cpu", SdkInfo.cpu);
            obj.put("brand", SdkInfo.brand);
            obj.put("manufacturer", SdkInfo.manufacturer);
            obj.put("phoneModel", SdkInfo.phoneModel);
            obj.put("osVersion", SdkInfo.osVersion);
            obj.put("osVersionInt", SdkInfo.osVersionInt);
            obj.put("resolution", SdkInfo.resolution);
            // firstActive comes from AdPrefs, using the activity SdkInfo currently holds.
            obj.put("firstActive", AdPrefs.getInstance().getFirstActive(SdkInfo.getActivity()));
            biz = obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.buildBody();
    }
}
