/*
 * Base for prioritized async tasks that logs how long each run took, measured from onPreExecute
 * until onPostExecute or cancellation.
 */
package com.exception.android.dmcore.task;

import com.lidroid.xutils.task.PriorityAsyncTask;
import com.lidroid.xutils.util.LogUtils;

public abstract class DMTask<Params, Progress, Result> extends PriorityAsyncTask<Params, Progress, Result> {
    private long startTime;

    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Result result) {
        logTaskTime();
        super.onPostExecute(result);
    }

    private void logTaskTime() {
        LogUtils.d("task process time:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    protected final void onCancelled(Result result) {
        logTaskTime();
        super.onCancelled();
    }
}
