package com.obnorex.merge;

import android.app.Activity;

import com.obnorex.merge.http.action.BaseRequest;
import com.obnorex.merge.task.RetryTask;
import com.obnorex.merge.task.TaskExecutor;
import com.obnorex.merge.util.SdkInfo;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import standin.BackendServer;

/** Test helper: the backend stand-in on 127.0.0.1, and requests sent as the game sends them. */
public final class Backend {
    /**
     * Port 0 lets the server pick a free port, and init then points the SDK at it, so every
     * request in a test reaches this local server.
     */
    public static BackendServer start(Activity activity) throws Exception {
        BackendServer server = new BackendServer("src/test/resources/backend.json", 0);
        SdkInfo.init(activity, "app1", "test", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** Sends through RetryTask and waits until the answer has been handled. */
    public static RetryTask send(BaseRequest request) throws Exception {
        // The answer is handled on the executor, so waiting for the executor means the task has
        // finished.
        RetryTask task = new RetryTask(request);
        TaskExecutor.execute(TaskExecutor.getInstance().executor, task);
        waitForTasks();
        return task;
    }

    /**
     * The empty task finishes after the earlier ones only if the executor runs tasks in the order
     * they were submitted. It throws TimeoutException after 30 s.
     */
    public static void waitForTasks() throws Exception {
        TaskExecutor.getInstance().executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(30, TimeUnit.SECONDS);
    }

    /** The last request with this actionId that the stand-in read back. */
    public static JSONObject received(BackendServer server, int actionId) {
        // If several requests match, the last one wins; null if none was received.
        JSONObject found = null;
        for (JSONObject request : server.received) {
            if (request.optInt("actionId") == actionId) {
                found = request;
            }
        }
        return found;
    }
}
