/*
 * Robolectric tests that send each kind of request to the local BackendServer, which answers from
 * backend.json. They check both what the server read back and what the answer changed in SdkInfo,
 * AdPrefs and AdEventReporter. Backend.send runs each request through RetryTask on the executor
 * and waits, so assertions run after the answer is handled. Some tests skip the network and hand
 * raw JSON to BaseResponse.parseResponse, or call HttpRequestSender directly for its true or false
 * result. Values the SDK only logs are read from ShadowLog under the "merge" tag.
 */
package com.obnorex.merge.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.obnorex.merge.Backend;
import com.obnorex.merge.bean.AdSource;
import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.http.action.ActivationRequest;
import com.obnorex.merge.http.action.AppInfoRequest;
import com.obnorex.merge.http.action.BaseRequest;
import com.obnorex.merge.http.action.BaseResponse;
import com.obnorex.merge.http.action.CodeRequest;
import com.obnorex.merge.http.action.CoinExchangeRequest;
import com.obnorex.merge.http.action.ConfigRequest;
import com.obnorex.merge.http.action.DeviceInfoRequest;
import com.obnorex.merge.http.action.EncryptedDeviceRequest;
import com.obnorex.merge.http.action.GameDataRequest;
import com.obnorex.merge.http.action.PlatformInfoRequest;
import com.obnorex.merge.http.action.VersionInfoRequest;
import com.obnorex.merge.http.response.BizJsonResponse;
import com.obnorex.merge.http.response.BooleanResponse;
import com.obnorex.merge.http.response.CodeMsgResponse;
import com.obnorex.merge.http.response.FlagResponse;
import com.obnorex.merge.http.response.ShiTuRequest;
import com.obnorex.merge.http.response.VideoRewardRequest;
import com.obnorex.merge.manager.AdEventReporter;
import com.obnorex.merge.task.RetryTask;
import com.obnorex.merge.util.SdkInfo;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BackendProtocolTest {
    private Activity activity;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = Backend.start(activity);
    }

    @After
    public void tearDown() {
        // No executor wait is needed here, because every send in these tests returns only after
        // its answer is handled.
        server.stop();
    }

    /**
     * Returns what follows the prefix in the first INFO line under "merge" that starts with it, or
     * null when no such line was logged.
     */
    private static String log(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("merge")) {
            if (item.type == Log.INFO && item.msg.startsWith(prefix)) {
                return item.msg.substring(prefix.length());
            }
        }
        return null;
    }

    @Test
    public void signedConfigRequestLoadsSourcesByPriorityAndPositions() throws Exception {
        RetryTask task = Backend.send(new ConfigRequest());

        // These tests expect retryCount to be 5 after each answered request.
        assertEquals(5, task.retryCount);
        JSONObject biz = Backend.received(server, 20000).getJSONObject("biz");
        assertEquals("app1", biz.getString("appid"));
        // The key read back is "applicationId:" with the colon included, as the request writes it.
        assertEquals(activity.getPackageName(), biz.getString("applicationId:"));
        AdEventReporter reporter = AdEventReporter.getInstance();
        assertEquals(300, reporter.splashLimitInterval);
        assertTrue(reporter.showHb);
        // Three sources ordered by priority: index 0 has priority 1 and supplier topOn, the last
        // is topOnHalf, and each has an adapter.
        assertEquals(3, reporter.adSources.size());
        AdSource best = reporter.adSources.get(0);
        assertEquals(1, best.priority);
        assertEquals("topOn", best.supplier);
        assertEquals("topOnHalf", reporter.adSources.get(2).supplier);
        assertNotNull(best.adapter);
        assertEquals(1, reporter.positions.size());
        assertEquals("level_end", reporter.positions.get(0).name);
        // suppliersPercent holds strings; index 1 is "30".
        assertEquals("30", reporter.positions.get(0).suppliersPercent.get(1));
    }

    @Test
    public void loginStoresOpenIdAndUserId() throws Exception {
        CodeRequest request = new CodeRequest();
        request.code = "wx-code";
        // The login answer sets openId and userId in memory and also saves them in AdPrefs.
        Backend.send(request);

        assertEquals("wx-code", Backend.received(server, 90000).getJSONObject("biz").getString("code"));
        assertEquals("open-42", SdkInfo.openId);
        assertEquals("user-42", SdkInfo.userId);
        assertEquals("open-42", AdPrefs.getWeixinOpenid(activity));
        assertEquals("user-42", AdPrefs.getWeixinUserid(activity));
    }

    @Test
    public void sharedKeyRequestsAreReadBackByTheBackend() throws Exception {
        GameDataRequest gameData = new GameDataRequest();
        gameData.numericData = new HashMap<String, Integer>();
        gameData.numericData.put("level", 12);
        gameData.gameData = "save-1";
        assertEquals(5, Backend.send(gameData).retryCount);

        // Both the numericData entries and gameData end up in the numericCalculate object.
        JSONObject numeric = Backend.received(server, 90002).getJSONObject("biz").getJSONObject("numericCalculate");
        assertEquals(12, numeric.getInt("level"));
        assertEquals("save-1", numeric.getString("gameData"));

        // The coin request takes the id saved in prefs; the request object carries none.
        AdPrefs.setWechatUserid(activity, "wx-1");
        CoinExchangeRequest coins = new CoinExchangeRequest();
        coins.coin = 500;
        assertEquals(5, Backend.send(coins).retryCount);
        JSONObject coinBiz = Backend.received(server, 54002).getJSONObject("biz");
        assertEquals(500, coinBiz.getInt("coin"));
        assertEquals("wx-1", coinBiz.getString("weChatUserId"));
    }

    @Test
    public void rsaKeyInHexOrBase64IsDecryptedByTheBackend() throws Exception {
        // Set straight on SdkInfo; DeviceInfoRequest sends it under the key userid.
        SdkInfo.weChatUserId = "wx-2";
        assertEquals(5, Backend.send(new DeviceInfoRequest()).retryCount);
        assertEquals("wx-2", Backend.received(server, 91000).getJSONObject("biz").getString("userid"));

        VideoRewardRequest reward = new VideoRewardRequest();
        reward.userId = "u-3";
        reward.contributionValue = 4;
        assertEquals(5, Backend.send(reward).retryCount);
        assertEquals(4, Backend.received(server, 81006).getJSONObject("biz").getInt("contributionValue"));

        assertEquals(5, Backend.send(new EncryptedDeviceRequest()).retryCount);
        assertEquals("app1", Backend.received(server, 93008).getJSONObject("biz").getString("projectId"));
        // assUrl from the 93008 answer can only be observed through the "dynamic:" log line.
        assertEquals("http://127.0.0.1/assets", new JSONObject(log("dynamic:")).getString("assUrl"));
    }

    @Test
    public void encryptedConditionAnswerIsDecryptedIntoPrefs() throws Exception {
        // request(93004) builds a bare BaseRequest that carries only its actionId.
        assertEquals(5, Backend.send(request(93004)).retryCount);

        assertEquals(3, new JSONObject(AdPrefs.getReyunCondition(activity)).getInt("videoCount"));
    }

    @Test
    public void answersReachTheirListenersAndState() throws Exception {
        // An array, so that the anonymous listener can store a result the test reads afterwards.
        final boolean[] completed = new boolean[1];
        AdEventReporter.getInstance().callbackListener = new AdEventReporter.CallbackListener() {
            @Override
            public void onComplete(boolean success) {
                completed[0] = success;
            }
        };
        Backend.send(new VersionInfoRequest());
        assertTrue(completed[0]);
        // callbackResult holds the whole answer JSON, biz included.
        assertEquals("2.0.0", new JSONObject(AdEventReporter.getInstance().callbackResult).getJSONObject("biz").getString("version"));

        Backend.send(new PlatformInfoRequest());
        assertEquals(2, AdEventReporter.getInstance().moduleComponents.size());
        assertEquals("http://127.0.0.1/farm.apk", AdEventReporter.getInstance().moduleComponents.get(0).apkPath);
        assertEquals("town/index.html", AdEventReporter.getInstance().moduleComponents.get(1).path);

        Backend.send(new ActivationRequest());
        assertEquals("wechat-7", AdPrefs.getWechatUserid(activity));

        assertEquals(5, Backend.send(new AppInfoRequest()).retryCount);

        ShiTuRequest shiTu = new ShiTuRequest();
        Backend.send(shiTu);
        assertEquals("master-1", SdkInfo.masterUserId);
        assertEquals("wx-9", SdkInfo.weChatUserId);
        assertEquals("Master", AdPrefs.getWeixinNickname(activity));
        assertEquals("master-1", AdPrefs.getMasterWeixinUserid(activity));
    }

    @Test
    public void errorStatusOrAnswerWithoutResponseClassFails() {
        // 99998 reaches the server but send reports false, 99997 also gives false, and 20002 gives
        // true; a failure comes back as a result, not as an exception.
        assertFalse(new HttpRequestSender(false).send(request(99998)));
        assertNotNull(Backend.received(server, 99998));
        assertFalse(new HttpRequestSender(false).send(request(99997)));
        assertTrue(new HttpRequestSender(false).send(request(20002)));
    }

    @Test
    public void answersKeepTheirPayloadAndSurviveMissingParts() throws Exception {
        // The response class follows the actionId and keeps biz in its own type; a missing biz
        // leaves null instead of throwing.
        assertEquals("paid", ((CodeMsgResponse) BaseResponse.parseResponse("{\"actionId\":83001,\"code\":200,\"msg\":\"ok\",\"biz\":\"paid\"}")).biz);
        assertTrue(((BooleanResponse) BaseResponse.parseResponse("{\"actionId\":81009,\"code\":200,\"biz\":true}")).success);
        assertTrue(((FlagResponse) BaseResponse.parseResponse("{\"actionId\":82005,\"code\":200,\"biz\":true}")).success);
        assertNull(((BizJsonResponse) BaseResponse.parseResponse("{\"actionId\":81005,\"code\":200}")).biz);

        BaseResponse.parseResponse("{\"actionId\":81001,\"code\":200,\"biz\":{\"weChatUserId\":\"wx-5\"}}");
        assertEquals("wx-5", SdkInfo.weChatUserId);

        // A position without unitTypes is accepted, and the second position keeps its list.
        BaseResponse.parseResponse("{\"actionId\":20001,\"code\":200,\"biz\":{\"positions\":[{\"name\":\"home\"},{\"name\":\"shop\",\"unitTypes\":[\"Banner\"]}]}}");
        assertEquals(2, AdEventReporter.getInstance().positions.size());
        assertEquals("Banner", AdEventReporter.getInstance().positions.get(1).unitTypes.get(0));
    }

    private static BaseRequest request(final int id) {
        return new BaseRequest() {
            {
                // An instance initializer sets the inherited actionId, since an anonymous subclass
                // cannot declare a constructor.
                actionId = id;
            }
        };
    }
}
