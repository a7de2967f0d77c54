/*
 * Serializes action 82000 with appid, userId, effectiveStudent, contributionValue and cash. The
 * payload is encrypted, and the output has the shape
 * {"actionId":82000,"biz":{"data":key+ciphertext}}. If key generation or encryption fails, the
 * exception is printed and the returned JSON holds only actionId.
 */
package com.obnorex.merge.http.response;

import com.obnorex.merge.http.action.BaseRequest;
import com.obnorex.merge.util.AesUtil;
import com.obnorex.merge.util.Base64Util;
import com.obnorex.merge.util.CryptoKeyUtil;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class EffectiveStudentRequest extends BaseRequest {
    public String userId;
    public int effectiveStudent;
    public int contributionValue;
    public float cash;

    public EffectiveStudentRequest() {
        this.actionId = 82000;
    }

    @Override
    public final String toJsonString() {
        JSONObject biz = new JSONObject();
        try {
            biz.put("appid", SdkInfo.appId);
            biz.put("userId",this.userId);
            biz.put("effectiveStudent",this.effectiveStudent);
            biz.put("contributionValue",this.contributionValue);
            biz.put("cash",this.cash);
            // Set last, so the encryption step below sees a non-null biz only when every field was
            // written.
            this.biz = biz;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject data = new JSONObject();
        try {
            data.put("actionId",this.actionId);
            if(this.biz != null) {
                LogInfo.info("data:" + this.biz.toString());
                String key = CryptoKeyUtil.generateKey();
                String ciphertext = AesUtil.encrypt(key, this.biz.toString());
                JSONObject enc = new JSONObject();
                // The concatenation has no delimiter. The Base64 of the encrypted key is placed
                // before the ciphertext of the plain biz text.
                enc.put("data", Base64Util.encode(CryptoKeyUtil.encryptKey(key)) + ciphertext);
                data.put("biz", enc);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return data.toString();
    }
}
