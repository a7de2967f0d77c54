/*
 * Builds a signed, encrypted request for a single waKey, actionId 90006. Identifiers and waKey
 * form biz, which is AES-encrypted with the KeyUtil key. A new UUID nonce is drawn, and the
 * signature covers the ciphertext followed by that nonce. appid, data, noncestr and sign form the
 * envelope's biz.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.obnorex.merge.util.AesUtil;
import com.obnorex.merge.util.KeyUtil;
import com.obnorex.merge.util.SignUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class WaKeyRequest extends BaseRequest {

    /**
     * waKey is read when buildBody runs, so it should be set before that call.
     */
    public String waKey;

    private String nonceStr;
    private String sign;

    public WaKeyRequest() {
        actionId = 90006;
    }


    @Override
    public String buildBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("appid", SdkInfo.appId);
            obj.put("channel", SdkInfo.channel);
            obj.put("imei", SdkInfo.imei);
            obj.put("imsi", SdkInfo.imsi);
            obj.put("androidId", SdkInfo.androidId);
            obj.put("pkg", SdkInfo.packageName);
            obj.put("version", SdkInfo.versionName);
            obj.put("openId", SdkInfo.openId);
            obj.put("userid", SdkInfo.userId);
            obj.put("waKey", waKey);
            biz = obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject dataObj = new JSONObject();
        try {
            // A new nonce is drawn before signing on each call, so two builds of the same data
            // differ in noncestr.
            nonceStr = UUID.randomUUID().toString();
            dataObj.put("actionId", actionId);
            if(biz != null){
                LogInfo.info("data:" + biz.toString());
                String data = AesUtil.encrypt(KeyUtil.getAesKey(), biz.toString());
                sign = SignUtil.sign(data + nonceStr);
                JSONObject bizObj = new JSONObject();
                bizObj.put("appid", SdkInfo.appId);
                bizObj.put("data", data);
                bizObj.put("noncestr", nonceStr);
                bizObj.put("sign", sign);
                dataObj.put("biz", bizObj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataObj.toString();
    }
}
