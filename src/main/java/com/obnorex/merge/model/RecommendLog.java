/*
 * Counters for one item of one recommend module, identified by moduleId and itemId together.
 * toJson writes each field under its own name.
 */
package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐位统计
 */
public class RecommendLog {
    public int moduleId;
    public int itemId;
    public int views;
    public int clicks;
    /**
     * The only counter AdOperateManager increases.
     */
    public int impressions;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("moduleId", moduleId);
        json.put("itemId", itemId);
        json.put("views", views);
        json.put("clicks", clicks);
        json.put("impressions", impressions);
        return json;
    }
}
