/*
 * Stores the raw reply text on the shared AdEventReporter and signals its listener with true; no
 * JSON is read, so actionId, code and msg keep their defaults.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import com.obnorex.merge.manager.AdEventReporter;

public final class CallbackResponse extends BaseResponse {
    @Override
    public void parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            AdEventReporter reporter = AdEventReporter.getInstance();
            reporter.callbackResult = data;
            if (reporter.callbackListener != null) {
                reporter.callbackListener.onComplete(true);
            }
        }
    }
}
