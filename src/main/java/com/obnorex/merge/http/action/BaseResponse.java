/*
 * Holds the status fields shared by every reply type and routes a raw JSON reply to the subclass
 * that reads it. parseResponse reads actionId once, picks a subclass by that number, creates it
 * and calls its parse with the same raw string, so the text is parsed twice: once here for routing
 * and again by the subclass to fill its own fields. Each subclass writes actionId, code and msg
 * itself, and the base parse does nothing. Callers receive null when no branch matches and must
 * check the type of the result before casting.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.http.response.BizBoolResponse;
import com.obnorex.merge.http.response.BizIntResponse;
import com.obnorex.merge.http.response.BizJsonResponse;
import com.obnorex.merge.http.response.BizStringResponse;
import com.obnorex.merge.http.response.BooleanResponse;
import com.obnorex.merge.http.response.CodeMsgResponse;
import com.obnorex.merge.http.response.FlagResponse;
import com.obnorex.merge.http.response.ListResponse;
import com.obnorex.merge.http.response.ObjectResponse;
import com.obnorex.merge.http.response.ShiTuResponse;
import com.obnorex.merge.http.response.StringResponse;
import com.obnorex.merge.http.response.SwitchResponse;
import com.obnorex.merge.util.JsonUtil;

import org.json.JSONObject;

/**
 * @desc 基础响应数据类
 */

public class BaseResponse {
    /**
     * Set by each subclass's parse from the reply; it stays 0 when a subclass does not read it or
     * the reply cannot be parsed.
     */
    protected int actionId;
    /**
     * Starts at 0, so an instance whose parse failed or never ran does not look like a success;
     * subclasses compare it with 200 before they read biz.
     */
    protected int code = 0;
    /**
     * Starts empty rather than null, so a subclass that never assigns msg still returns an empty
     * string from its getMsg.
     */
    protected String msg = "";

    private String extra = "";

    /**
     * 响应数据
     *
     * @param data 响应数据
     */
    public void parse(String data) {

    }

    /**
     * 获取响应实体
     *
     * @param data 响应数据
     * @return 响应实体
     */
    public static BaseResponse parseResponse(String data) {
        // Only actionId is needed for routing; when no JSON object comes back, routing is skipped
        // and null is returned.
        JSONObject dataTemp = JsonUtil.toJsonObject(data);
        if (dataTemp != null) {
            // optInt gives 0 for a missing or non-numeric actionId, and no branch matches 0, so
            // such replies also end in null. Each id appears in exactly one branch, so the order
            // of the checks does not change which class is chosen.
            int actionId = dataTemp.optInt("actionId");
            // [ 20001, 20000 ]
            if (20001 == actionId || 20000 == actionId) {
                // Every branch follows the same pattern: create the class, let it parse the full
                // raw string, then return it.
                ConfigResponse response = new ConfigResponse();
                response.parse(data);
                return response;
            } else if (20003 == actionId) {
                // Both this branch and the 60001 branch map to classes that read only actionId and
                // code, so msg stays empty for them.
                ActionOnlyResponse response = new ActionOnlyResponse();
                response.parse(data);
                return response;
            }
            // [ 60001 ]
            else if (60001 == actionId) {
                CodeOnlyResponse response = new CodeOnlyResponse();
                response.parse(data);
                return response;
            }
            // [ 61001, 61003 ]
            else if (61001 == actionId) {
                ModuleListResponse response = new ModuleListResponse();
                response.parse(data);
                return response;
            } else if (61003 == actionId) {
                ModuleLogResponse response = new ModuleLogResponse();
                response.parse(data);
                return response;
            }
            // [ 62001 ]
            else if (62001 == actionId) {
                // The class chosen here does not read the reply as JSON and passes the text on
                // raw, so getActionId and getCode on the result return 0 even though 62001
                // matched.
                CallbackResponse response = new CallbackResponse();
                response.parse(data);
                return response;
            }
            // [ 90000, 90001 ]
            else if (90000 == actionId || 90001 == actionId) {
                LoginResponse response = new LoginResponse();
                response.parse(data);
                return response;
            }
            // [ 90002, 90003 ]
            else if (90002 == actionId || 90003 == actionId) {
                RetResponse response = new RetResponse();
                response.parse(data);
                return response;
            }
            // [ 90006, 90007 ]
            else if (90006 == actionId || 90007 == actionId) {
                // This branch differs from the RetResponse one only in that its class also reads a
                // double amount from biz.
                RetAmountResponse response = new RetAmountResponse();
                response.parse(data);
                return response;
            }
            // [ 90008, 90009 ]
            else if (90008 == actionId || 90009 == actionId) {
                // This branch and the 90004/90005 branch both keep biz as JSON text; they differ
                // only in the class returned, and only DataStringResponse has getMsg.
                DataStringResponse response = new DataStringResponse();
                response.parse(data);
                return response;
            }
            // [ 55001, 55000 ]
            else if (55001 == actionId || 55000 == actionId) {
                BizRetResponse response = new BizRetResponse();
                response.parse(data);
                return response;
            }
            // [ 90005, 90004 ]
            else if (90005 == actionId || 90004 == actionId) {
                DataJsonResponse response = new DataJsonResponse();
                response.parse(data);
                return response;
            }
            // 用户ID [ 70000, 70001 ]
            else if (70000 == actionId || 70001 == actionId) {
                // Parsing in this class has a side effect: on code 200 it stores the user id
                // globally through SdkInfo, so routing a reply here changes shared state as well
                // as the returned object.
                UserIdResponse response = new UserIdResponse();
                response.parse(data);
                return response;
            }
            // [ 71002, 71003 ]
            else if (71002 == actionId || 71003 == actionId) {
                TextResponse response = new TextResponse();
                response.parse(data);
                return response;
            }
            // [ 70002, 70003 ]
            else if (70002 == actionId || 70003 == actionId) {
                MessageResponse response = new MessageResponse();
                response.parse(data);
                return response;
            }
            // [ 71000, 71001 ]
            else if (71000 == actionId || 71001 == actionId) {
                StatusResponse response = new StatusResponse();
                response.parse(data);
                return response;
            }
            // [ 80000, 80001 ]
            else if (80000 == actionId || 80001 == actionId) {
                // For example, {"actionId":80000,"code":200,"biz":{"amount":"3.5"}} lands here and
                // comes back as an AmountResponse with code 200 and amount 3.5f.
                AmountResponse response = new AmountResponse();
                response.parse(data);
                return response;
            }
            // [ 80002, 80003 ]
            else if (80002 == actionId || 80003 == actionId) {
                AmountResponse2 response = new AmountResponse2();
                response.parse(data);
                return response;
            }
            // [ 54002, 54003 ]
            else if (54002 == actionId || 54003 == actionId) {
                ResultCodeResponse response = new ResultCodeResponse();
                response.parse(data);
                return response;
            }
            // [ 53002, 53003 ]
            else if (53002 == actionId || 53003 == actionId) {
                BizObjectResponse response = new BizObjectResponse();
                response.parse(data);
                return response;
            }
            // [ 53004, 53005 ]
            else if (53004 == actionId || 53005 == actionId) {
                BizTextResponse response = new BizTextResponse();
                response.parse(data);
                return response;
            }
            // [ 53006, 53007 ]
            else if (53006 == actionId || 53007 == actionId) {
                ActivationResponse response = new ActivationResponse();
                response.parse(data);
                return response;
            }
            // [ 91000, 91001 ]
            else if (91000 == actionId || 91001 == actionId) {
                // DeviceInfoRequest sends actionId 91000, which is one of the two ids handled
                // here.
                DeviceInfoResponse response = new DeviceInfoResponse();
                response.parse(data);
                return response;
            }
            // [ 93000, 93001 ]
            else if (93000 == actionId || 93001 == actionId) {
                RealtimeDataResponse response = new RealtimeDataResponse();
                response.parse(data);
                return response;
            }
            // [ 93004, 93005 ]
            else if (93004 == actionId || 93005 == actionId) {
                ConditionResponse response = new ConditionResponse();
                response.parse(data);
                return response;
            }
            // [ 93006, 93007 ]
            else if (93006 == actionId || 93007 == actionId) {
                SubmitConditionResponse response = new SubmitConditionResponse();
                response.parse(data);
                return response;
            }
            // [ 93008, 93009 ]
            else if (93008 == actionId || 93009 == actionId) {
                // The payload for this class is encrypted and is decrypted inside parse; if
                // decryption fails the object is still returned, and its getUrl gives null.
                DynamicUrlResponse response = new DynamicUrlResponse();
                response.parse(data);
                return response;
            }
            // [ 81001, 81000 ]
            else if (81001 == actionId || 81000 == actionId) {
                // As in the user id branch, parsing here writes WeChat profile values into SdkInfo
                // and into persistent preferences, not only into the returned object.
                ShiTuResponse response = new ShiTuResponse();
                response.parse(data);
                return response;
            }
            // [ 81002, 81003 ]
            else if (81002 == actionId || 81003 == actionId) {
                ObjectResponse response = new ObjectResponse();
                response.parse(data);
                return response;
            }
            // [ 81004, 81005 ]
            else if (81004 == actionId || 81005 == actionId) {
                BizJsonResponse response = new BizJsonResponse();
                response.parse(data);
                return response;
            }
            // [ 81006, 81007 ]
            else if (81006 == actionId || 81007 == actionId) {
                BizIntResponse response = new BizIntResponse();
                response.parse(data);
                return response;
            }
            // [ 81008, 81009 ]
            else if (81008 == actionId || 81009 == actionId) {
                BooleanResponse response = new BooleanResponse();
                response.parse(data);
                return response;
            }
            // [ 82000, 82001 ]
            else if (82000 == actionId || 82001 == actionId) {
                SwitchResponse response = new SwitchResponse();
                response.parse(data);
                return response;
            }
            // [ 82002, 82003 ]
            else if (82002 == actionId || 82003 == actionId) {
                StringResponse response = new StringResponse();
                response.parse(data);
                return response;
            }
            // [ 82004, 82005 ]
            else if (82004 == actionId || 82005 == actionId) {
                FlagResponse response = new FlagResponse();
                response.parse(data);
                return response;
            }
            // [ 82006, 82007 ]
            else if (82006 == actionId || 82007 == actionId) {
                BizBoolResponse response = new BizBoolResponse();
                response.parse(data);
                return response;
            }
            // [ 82008, 82009 ]
            else if (82008 == actionId || 82009 == actionId) {
                ListResponse response = new ListResponse();
                response.parse(data);
                return response;
            }
            // [ 83000, 83001 ]
            else if (83000 == actionId || 83001 == actionId) {
                CodeMsgResponse response = new CodeMsgResponse();
                response.parse(data);
                return response;
            }
            // [ 83002, 83003 ]
            else if (83002 == actionId || 83003 == actionId) {
                BizStringResponse response = new BizStringResponse();
                response.parse(data);
                return response;
            }
        }
        // Reached when no JSON object could be read or when actionId matches none of the branches
        // above.
        return null;

    }

    /**
     * Unlike getActionId this getter is not final, so a subclass may override how it reports the
     * code.
     */
    public int getCode() {
        return this.code;
    }

    public final int getActionId() {
        return this.actionId;
    }

}
