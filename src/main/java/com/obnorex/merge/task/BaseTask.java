/*
 * Runs a subclass's execute() as the background step of BackgroundTask and returns no result.
 */
package com.obnorex.merge.task;

public abstract class BaseTask extends BackgroundTask {
    protected abstract void execute();

    @Override
    protected Void doInBackground(String... params) {
        execute();
        return null;
    }
}
