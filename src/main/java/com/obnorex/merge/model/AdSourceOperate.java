/*
 * Running request, fill, show and click totals for one ad source. toJson writes each field under
 * its own name.
 */
package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告源统计：请求、填充、展示、点击
 */
public class AdSourceOperate {
    /**
     * Set from adSid by AdOperateManager, or an empty string when adSid is null.
     */
    public String sourceName;
    public int requestTimes;
    public int fillTimes;
    public int showTimes;
    public int clickTimes;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sourceName", sourceName);
        json.put("requestTimes", requestTimes);
        json.put("fillTimes", fillTimes);
        json.put("showTimes", showTimes);
        json.put("clickTimes", clickTimes);
        return json;
    }
}
