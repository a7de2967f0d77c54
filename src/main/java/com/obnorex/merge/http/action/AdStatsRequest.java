/*
 * Builds an encrypted upload of per-user ad and revenue statistics, actionId 93006. buildBody
 * first gathers identifiers and any positive counters into biz. It then wraps biz in its own
 * envelope instead of the inherited one. A key made for this call encrypts the JSON with AES, and
 * that key, encrypted by CryptoKeyUtil and hex-encoded, is put in front of the ciphertext in
 * biz.data.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.obnorex.merge.util.AesUtil;
import com.obnorex.merge.util.CryptoKeyUtil;
import com.obnorex.merge.util.HexUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdStatsRequest extends BaseRequest {

    public int hongbaoCoin;
    public int videoShowNum;
    public int plaqueShowNum;
    public int videoEcpmNum;
    public int plaqueEcpmNum;
    public float videoEcpm;
    public float plaqueEcpm;
    public int adsClick;
    public float ltv;
    public int txNum;
    public float txAmount;
    public int gameTime;

    public AdStatsRequest() {
        actionId = 93006;
    }

    @Override
    public String buildBody() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("projectId", SdkInfo.appId);
            obj.put("channel", SdkInfo.channel);
            obj.put("androidId", SdkInfo.androidId);
            obj.put("imei", SdkInfo.imei);
            obj.put("oaid", SdkInfo.oaid);
            obj.put("trackingKey", SdkInfo.trackingKey);
            obj.put("userId", SdkInfo.userId);

            // Each metric is sent only when it is greater than zero, so unset fields stay out of
            // the payload. For example, videoShowNum 0 adds nothing, while 3 adds videoShowNum:3.
            if(hongbaoCoin > 0) {
                obj.put("hongbaoCoin", hongbaoCoin);
            }
            if(videoShowNum > 0) {
                obj.put("videoShowNum", videoShowNum);
            }
            if(plaqueShowNum > 0) {
                obj.put("plaqueShowNum", plaqueShowNum);
            }
            if(videoEcpmNum > 0) {
                obj.put("videoEcpmNum", videoEcpmNum);
            }
            if(plaqueEcpmNum > 0) {
                obj.put("plaqueEcpmNum", plaqueEcpmNum);
            }
            if(videoEcpm > 0) {
                obj.put("videoEcpm", videoEcpm);
            }
            if(plaqueEcpm > 0) {
                obj.put("plaqueEcpm", plaqueEcpm);
            }
            if(adsClick > 0) {
                obj.put("adsClick", adsClick);
            }
            if(ltv > 0) {
                obj.put("ltv", ltv);
            }
            if(txNum > 0) {
                obj.put("txNum", txNum);
            }
            if(txAmount > 0) {
                obj.put("txAmount", txAmount);
            }
            if(gameTime > 0) {
                obj.put("gameTime", gameTime);
            }

            biz = obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The envelope always carries actionId; when biz is null it carries nothing else.
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("actionId", actionId);
            if(biz != null){
                LogInfo.info("data:" + biz.toString());
                // The same key string feeds both AesUtil.encrypt and CryptoKeyUtil.encryptKey, so
                // the hex prefix in data is the encrypted form of the key that produced the
                // ciphertext after it.
                String key = CryptoKeyUtil.generateKey();
                String encryData = AesUtil.encrypt(key, biz.toString());
                JSONObject bizObj = new JSONObject();
                bizObj.put("data", HexUtil.encode(CryptoKeyUtil.encryptKey(key)) + encryData);
                dataObj.put("biz", bizObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataObj.toString();

    }
}
