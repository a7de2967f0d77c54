/*
 * Parses a module log reply by reading only the common actionId and code. msg and biz are ignored,
 * and malformed JSON is dropped silently.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModuleLogResponse extends BaseResponse {
    @Override
    public final void parse(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject rootJson = new JSONObject(params);

                //公共字段解析
                this.actionId = rootJson.optInt("actionId");
                this.code = rootJson.optInt("code");

            } catch (JSONException e) {
            }
        }
    }
}
