package com.obnorex.merge.task;

import android.os.AsyncTask;

/**
 * 在 TaskExecutor 的线程上执行的任务
 */
public abstract class BackgroundTask extends AsyncTask<String, Void, Void> {
}
