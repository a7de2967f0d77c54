/*
 * Sends a request. On failure it resets the shared HTTP session and tries again after 60 seconds,
 * up to five more times, six attempts in all. Each retry runs on a fresh one-shot Timer thread
 * that cancels itself.
 */
package com.obnorex.merge.task;

import com.obnorex.merge.http.HttpRequestSender;
import com.obnorex.merge.http.action.BaseRequest;

import java.util.Timer;
import java.util.TimerTask;

public final class RetryTask extends BaseTask {
    public BaseRequest request = null;
    public int retryCount = 5;

    public RetryTask(BaseRequest request) {
        this.request = request;
        this.retryCount = 5;
    }

    @Override
    protected final void execute() {
        // The flag is false only on the first attempt, while retryCount is still 5. Every retry
        // passes true.
        HttpRequestSender httpRequestSender = new HttpRequestSender(retryCount != 5);
        boolean sent = httpRequestSender.send(request);
        if (!sent) {
            HttpRequestSender.resetSession();
            if (retryCount > 0) {
                this.retryCount--;


                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public final void run() {
                        timer.cancel();
                        RetryTask.this.execute();
                    }
                }, 60000);
            }
        }
    }

}
