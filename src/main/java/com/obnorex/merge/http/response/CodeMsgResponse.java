/*
 * Parses the status fields and, on code 200, reads biz as a string; the class has no getter, so
 * callers read the public field.
 */
package com.obnorex.merge.http.response;

import android.text.TextUtils;

import com.obnorex.merge.http.action.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class CodeMsgResponse extends BaseResponse {
    public String biz;

    @Override
    public void parse(String data) {

        if (!TextUtils.isEmpty(data)) {

            try {
                JSONObject dataTemp = new JSONObject(data);

                this.actionId = dataTemp.optInt("actionId");
                this.code = dataTemp.optInt("code");
                this.msg = dataTemp.optString("msg");

                if (this.code == 200) {
                    // optString gives an empty string when biz is missing, whereas in
                    // BizStringResponse the field stays null in that case.
                    this.biz = dataTemp.optString("biz");
                }

            } catch (JSONException e) {
            }

        }

    }

}
