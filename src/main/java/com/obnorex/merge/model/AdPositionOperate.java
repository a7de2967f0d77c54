/*
 * Stored show and click totals for one pair of position and ad source. toJson writes each field
 * under its own name.
 */
package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位统计：广告位上每个广告源的展示、点击
 */
public class AdPositionOperate {
    public String positionName;
    public String sourceName;
    public int showTimes;
    public int clickTimes;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("positionName", positionName);
        json.put("sourceName", sourceName);
        json.put("showTimes", showTimes);
        json.put("clickTimes", clickTimes);
        return json;
    }
}
