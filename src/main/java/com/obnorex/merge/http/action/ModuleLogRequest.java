/*
 * Builds the recommendation log upload, actionId 61002. Each RecommendLog in logs becomes one
 * array item with its module, item, view, click and impression values. These are sent with app
 * identifiers in the inherited biz field, and the inherited buildBody result is returned.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.util.SdkInfo;
import com.obnorex.merge.model.RecommendLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModuleLogRequest extends BaseRequest {

    public ArrayList<RecommendLog> logs;

    public ModuleLogRequest() {
        actionId = 61002;
    }

    private JSONArray buildLogs() {
        JSONArray array = new JSONArray();

        // A null list gives an empty array, and an item whose put fails is skipped without
        // stopping the loop.
        if(logs != null) {
            for (int i = 0; i < logs.size(); i++) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("moduleId", logs.get(i).moduleId);
                    item.put("itemId", logs.get(i).itemId);
                    item.put("views", logs.get(i).views);
                    item.put("clicks", logs.get(i).clicks);
                    item.put("impressions", logs.get(i).impressions);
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
            obj.put("platform", "Android");
            obj.put("version", SdkInfo.versionName);
            // The openid key carries SdkInfo.imei, not openId.
            obj.put("openid", SdkInfo.imei);
            // The logs array is rebuilt from the current list on every call.
            obj.put("logs", buildLogs());
            biz = obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.buildBody();
    }
}
