/*
 * Parses a backend reply and keeps its biz field as raw text, set only when the reply's code is
 * 200.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class BizTextResponse extends BaseResponse {
    public String biz;

    public final String getMsg() {
        return msg;
    }

    @Override
    public void parse(final String response) {
        // Empty or null input leaves every field unchanged.
        if (!TextUtils.isEmpty(response)) {
            try {
                // Malformed JSON throws here, before any field is set. Missing keys take 0 from
                // optInt and an empty string from optString.
                JSONObject responseObj = new JSONObject(response);
                actionId = responseObj.optInt("actionId");
                code = responseObj.optInt("code");
                msg = responseObj.optString("msg");
                if (code == 200) {
                        biz = responseObj.optString("biz");
                }
            } catch (JSONException e) {
            }
        }
    }
}
