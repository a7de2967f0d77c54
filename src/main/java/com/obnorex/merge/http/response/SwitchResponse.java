/*
 * Parses a reply's actionId, code and msg, and sets success from the boolean biz only when code is
 * 200. Otherwise success keeps its prior value. Empty input or a JSON error leaves all fields as
 * they were.
 */
package com.obnorex.merge.http.response;

import android.text.TextUtils;

import com.obnorex.merge.http.action.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchResponse extends BaseResponse {
    public boolean success;

    @Override
    public final void parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                actionId = jsonObject.optInt("actionId");
                code = jsonObject.optInt("code");
                msg = jsonObject.optString("msg");
                if (code == 200) {
                    success = jsonObject.optBoolean("biz");
                }
            } catch (JSONException e) {
            }

        }


    }

    public final String getMessage() {
        return msg;
    }
}
