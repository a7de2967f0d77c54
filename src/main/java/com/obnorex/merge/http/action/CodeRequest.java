/*
 * Builds the body for actionId 90000. It sends app and device identifiers plus an optional code in
 * the inherited biz field, then returns the inherited buildBody result.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class CodeRequest extends BaseRequest {

    public String code;

    public CodeRequest() {
        actionId = 90000;
    }

    @Override
    public String buildBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("appid", SdkInfo.appId);
            obj.put("channel", SdkInfo.channel);
            obj.put("imei", TextUtils.isEmpty(SdkInfo.imei) ? "123456" : SdkInfo.imei);
            obj.put("imsi", SdkInfo.imsi);
            obj.put("androidId", SdkInfo.androidId);
            obj.put("pkg", SdkInfo.packageName);
            obj.put("version", SdkInfo.versionName);
            // The code key is left out when code is null or empty, so the same request can be sent
            // without one.
            if (!TextUtils.isEmpty(code)) {
                obj.put("code", code);
            }
            biz = obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.buildBody();
    }
}
