/*
 * Builds the action-81000 payload from device and app details held in SdkInfo, then delegates
 * serialization to the base class.
 */
package com.obnorex.merge.http.response;

import android.text.TextUtils;

import com.obnorex.merge.http.action.BaseRequest;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShiTuRequest extends BaseRequest {
    public String code;

    public ShiTuRequest(){
        actionId = 81000;
    }

    @Override
    public final String toJsonString() {
        JSONObject biz = new JSONObject();
        try {
            biz.put("appid", SdkInfo.appId);
            biz.put("channel", SdkInfo.channel);
            // An empty IMEI is sent as the fixed placeholder "123456" rather than being left out.
            biz.put("imei", TextUtils.isEmpty(SdkInfo.imei) ? "123456" : SdkInfo.imei);
            biz.put("imsi", SdkInfo.imsi);
            biz.put("androidId", SdkInfo.androidId);
            biz.put("pkg", SdkInfo.packageName);
            biz.put("version", SdkInfo.versionName);
            // code is added only when it is non-empty. userId is taken from SdkInfo, not from this
            // object.
            if(!TextUtils.isEmpty(code)) {
                biz.put("code", code);
            }
            biz.put("userId", SdkInfo.userId);
            this.biz = biz;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toJsonString();
    }
}
