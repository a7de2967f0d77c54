/*
 * Holds a lazily created single-thread ExecutorService behind a synchronized singleton. The static
 * execute runs a BackgroundTask on whatever executor it is given, passing one empty-string
 * argument.
 */
package com.obnorex.merge.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    public ExecutorService executor;
    private static TaskExecutor instance;

    private TaskExecutor() {
    }

    public synchronized static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
            instance.executor = Executors.newSingleThreadExecutor();
        }
        return instance;
    }

    public static void execute(ExecutorService executor, BackgroundTask task) {
        task.executeOnExecutor(executor, new String[]{""});
    }
}
