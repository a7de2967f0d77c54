/*
 * Reads only actionId and code from a JSON reply and leaves msg empty; text that cannot be parsed
 * leaves both fields at 0, because the JSONException is swallowed.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CodeOnlyResponse extends BaseResponse {
    @Override
    public void parse(String data) {

        if (!TextUtils.isEmpty(data)) {

            try {
                JSONObject dataTemp = new JSONObject(data);

                this.actionId = dataTemp.optInt("actionId");
                this.code = dataTemp.optInt("code");
            } catch (JSONException e) {
            }

        }

    }

}
