/*
 * Parses a reply into its status fields and an integer ret taken from biz, which is read only when
 * code is 200.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class BizRetResponse extends BaseResponse {
    public int ret;

    @Override
    public void parse(String data) {

        if (!TextUtils.isEmpty(data)) {

            try {
                JSONObject dataTemp = new JSONObject(data);

                this.actionId = dataTemp.optInt("actionId");
                this.code = dataTemp.optInt("code");
                this.msg = dataTemp.optString("msg");

                if (this.code == 200) {
                    final JSONObject biz = dataTemp.optJSONObject("biz");
                    if (biz != null) {
                        // optInt leaves ret at 0 when the key is missing, so a real value of 0
                        // cannot be told apart from an absent one.
                        this.ret = biz.optInt("ret");
                    }
                }
            } catch (JSONException e) {
            }

        }

    }

    public String getMsg() {
        return this.msg;
    }
}
