/*
 * Builds a signed, encrypted upload of game state, actionId 90002. buildBody puts together biz
 * from three parts: mobileInfo with identifiers, an optional numericCalculate object and an
 * optional hongbaoSpeed array. It then writes its own envelope instead of calling the inherited
 * one. The biz JSON is AES-encrypted with the key from KeyUtil, a new UUID nonce is drawn, and the
 * signature covers the ciphertext followed by that nonce. appid, data, noncestr and sign go into
 * the envelope's biz.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.obnorex.merge.util.AesUtil;
import com.obnorex.merge.util.KeyUtil;
import com.obnorex.merge.util.SignUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameDataRequest extends BaseRequest {

    public HashMap<String, Integer> numericData;
    public String gameData;
    public HashMap<String, Float> hongbaoSpeeds;

    /**
     * nonceStr and sign hold the values from the latest buildBody call, and each call replaces
     * both.
     */
    private String nonceStr;
    private String sign;

    public GameDataRequest() {
        actionId = 90002;
    }


    @Override
    public String buildBody() {
        JSONObject obj = new JSONObject();
        try {
            JSONObject mobileObj = new JSONObject();//基础信息
            mobileObj.put("appid", SdkInfo.appId);
            mobileObj.put("channel", SdkInfo.channel);
            mobileObj.put("imei", TextUtils.isEmpty(SdkInfo.imei) ? "123456" : SdkInfo.imei);
            mobileObj.put("imsi", SdkInfo.imsi);
            mobileObj.put("androidId", SdkInfo.androidId);
            mobileObj.put("pkg", SdkInfo.packageName);
            mobileObj.put("version", SdkInfo.versionName);
            mobileObj.put("openId", SdkInfo.openId);
            mobileObj.put("userid", SdkInfo.userId);

            // Entries with a null or empty key are dropped, and gameData is merged into the same
            // object under the gameData key.
            if(numericData != null) {//数值信息
                // isNull stays true only if every key and gameData were empty, and then
                // numericCalculate is left out entirely. For example, numericData {"":5} with no
                // gameData sends nothing.
                boolean isNull = true;
                JSONObject numericObj = new JSONObject();
                Iterator<Map.Entry<String, Integer>> entrys = numericData.entrySet().iterator();
                while(entrys.hasNext()) {
                    Map.Entry<String, Integer> entry = entrys.next();
                    String waKey = entry.getKey();
                    Integer waValue = entry.getValue();
                    if(!TextUtils.isEmpty(waKey)) {
                        numericObj.put(waKey, waValue);
                        isNull = false;
                    }
                }
                if(!TextUtils.isEmpty(gameData)) {
                    numericObj.put("gameData", gameData);
                    isNull = false;
                }
                if(!isNull) {//有值的话才添加numericCalculate字段
                    obj.put("numericCalculate", numericObj);
                }
            }else {//没有数值信息时，只传gameData
                if(!TextUtils.isEmpty(gameData)) {
                    JSONObject numericObj = new JSONObject();
                    numericObj.put("gameData", gameData);
                    obj.put("numericCalculate", numericObj);
                }
            }

            // Each entry with a non-empty key becomes one object holding waKey and hongbaoSpeed.
            // For example, {"a":1.5} yields [{"waKey":"a","hongbaoSpeed":1.5}].
            if(hongbaoSpeeds != null) {//红包计算
                JSONArray speedArray = new JSONArray();
                boolean isNull = true;
                Iterator<HashMap.Entry<String, Float>> entrys = hongbaoSpeeds.entrySet().iterator();
                while(entrys.hasNext()) {
                    Map.Entry<String, Float> entry = entrys.next();
                    String waKey = entry.getKey();
                    Float speed = entry.getValue();
                    if(!TextUtils.isEmpty(waKey)) {
                        JSONObject speedObj = new JSONObject();
                        speedObj.put("waKey", waKey);
                        speedObj.put("hongbaoSpeed", speed);
                        speedArray.put(speedObj);
                        isNull = false;
                    }
                }
                if(!isNull) {//有值的话才添加hongbaoSpeed字段
                    obj.put("hongbaoSpeed", speedArray);
                }
            }

            // mobileInfo is added last, but it is always present once the try succeeds, whatever
            // the optional parts held.
            obj.put("mobileInfo", mobileObj);
            biz = obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject dataObj = new JSONObject();
        try {
            nonceStr = UUID.randomUUID().toString();
            dataObj.put("actionId", actionId);
            if(biz != null){
                LogInfo.info("data:" + biz.toString());
                String data = AesUtil.encrypt(KeyUtil.getAesKey(), biz.toString());
                // The signature input is the ciphertext with the nonce added at the end, so the
                // nonce sent in noncestr must be the one used here.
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
