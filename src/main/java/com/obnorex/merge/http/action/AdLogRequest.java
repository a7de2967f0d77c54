/*
 * Builds the body of the ad statistics upload, actionId 20002. The caller fills adLogs and posLogs
 * first; buildBody then puts app and device identifiers and one JSON array per list into the
 * inherited biz field, and returns the inherited buildBody result. Each source entry carries
 * request, fill, impression and click counts, and each position entry carries impression and click
 * counts keyed by position and source name.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import com.obnorex.merge.util.SdkInfo;
import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdLogRequest extends BaseRequest {

    public ArrayList<AdSourceOperate> adLogs;
    public ArrayList<AdPositionOperate> posLogs;

    public AdLogRequest() {
        actionId = 20002;
    }

    /**
     * Turns adLogs into an array of per-source counters. A null list gives an empty array, and an
     * item whose put fails is skipped while the rest are kept.
     */
    private JSONArray buildAdLogs() {
        JSONArray array = new JSONArray();

        if(adLogs != null) {
            for (int i = 0; i < adLogs.size(); i++) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("adSid", adLogs.get(i).sourceName);
                    item.put("reqs", adLogs.get(i).requestTimes);
                    item.put("matcheds", adLogs.get(i).fillTimes);
                    item.put("impressions", adLogs.get(i).showTimes);
                    item.put("clicks", adLogs.get(i).clickTimes);
                    array.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return array;
    }

    private JSONArray buildPosLogs() {
        JSONArray array = new JSONArray();

        if(posLogs != null) {
            for (int i = 0; i < posLogs.size(); i++) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("name", posLogs.get(i).positionName);
                    item.put("adSid", posLogs.get(i).sourceName);
                    item.put("impressions", posLogs.get(i).showTimes);
                    item.put("clicks", posLogs.get(i).clickTimes);
                    array.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return array;
    }

    @Override
    public String buildBody() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("appid", SdkInfo.appId);
            obj.put("channel", SdkInfo.channel);
            // An empty or null imei is replaced by the fixed literal, so the field is never blank.
            obj.put("imei", TextUtils.isEmpty(SdkInfo.imei) ? "123456" : SdkInfo.imei);
            obj.put("imsi", SdkInfo.imsi);
            obj.put("androidId", SdkInfo.androidId);
            // The source counters go out under the unitLogs key, not adLogs.
            obj.put("unitLogs", buildAdLogs());
            obj.put("posLogs", buildPosLogs());

            biz = obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.buildBody();
    }
}
