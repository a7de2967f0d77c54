package com.obnorex.merge.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obnorex.merge.Backend;
import com.obnorex.merge.http.action.LevelClearRequest;
import com.obnorex.merge.http.action.PlatformInfoRequest;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RetryTaskTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = Backend.start(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failedSendResetsSessionAndLaterTriesAreMarkedRetries() throws Exception {
        String serverUrl = SdkInfo.serverUrl;
        Backend.send(new PlatformInfoRequest());
        Backend.send(new PlatformInfoRequest());
        assertNotEquals("null", Backend.received(server, 61000).getString("session"));

        LevelClearRequest request = new LevelClearRequest();
        request.levelId = "3";
        // Nothing listens on loopback port 1, so the send fails.
        SdkInfo.serverUrl = "http://127.0.0.1:1/";
        RetryTask task = Backend.send(request);
        assertEquals(4, task.retryCount);

        SdkInfo.serverUrl = serverUrl;
        task.execute();
        JSONObject retried = Backend.received(server, 71000);
        assertTrue(retried.getBoolean("retry"));
        // After the failure the session was reset, so the retried request carries no cookie.
        assertEquals("null", retried.getString("session"));
        assertEquals("3", retried.getJSONObject("biz").getString("levelId"));
        assertEquals(4, task.retryCount);
        assertFalse(Backend.received(server, 61000).getBoolean("retry"));
    }

    @Test
    public void triesStopAfterFiveRetries() throws Exception {
        SdkInfo.serverUrl = "http://127.0.0.1:1/";
        RetryTask task = new RetryTask(new LevelClearRequest());
        for (int i = 0; i < 7; i++) {
            task.execute();
        }
        // Seven failed tries leave the count at zero, not below it.
        assertEquals(0, task.retryCount);
    }
}
