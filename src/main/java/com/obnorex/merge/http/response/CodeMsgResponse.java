package com.obnorex.merge.http.response;

import android.text.TextUtils;

import com.obnorex.merge.http.action.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class CodeMsgResponse extends BaseResponse {
    private int code2;
    public String biz;

    @Override
    public int getCode() {
        return this.code2;
    }

    @Override
    public void parse(String data) {

        if (!TextUtils.isEmpty(data)) {

            try {
                JSONObject dataTemp = new JSONObject(data);

                this.actionId = dataTemp.optInt("actionId");
                this.code = dataTemp.optInt("code");
                this.msg = dataTemp.optString("msg");
                this.code2 = dataTemp.optInt("code");

                if (this.code == 200) {
                    this.biz = dataTemp.optString("biz");
                }

            } catch (JSONException e) {
            }

        }

    }

}
