// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.task;

import android.os.AsyncTask;

/**
 * Stand-in for xUtils' PriorityAsyncTask: a thin layer over android.os.AsyncTask.
 * onPreExecute runs on the caller's thread, doInBackground on a pool thread, onPostExecute and
 * onCancelled on the main thread.
 */
public abstract class PriorityAsyncTask<Params, Progress, Result> {

    private final AsyncTask<Params, Progress, Result> task = new AsyncTask<Params, Progress, Result>() {
        @Override
        protected void onPreExecute() {
            PriorityAsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return PriorityAsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            PriorityAsyncTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled(Result result) {
            PriorityAsyncTask.this.onCancelled(result);
        }
    };

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    /**
     * Starts the task on AsyncTask's thread pool, so tasks do not wait for each other.
     */
    public PriorityAsyncTask<Params, Progress, Result> execute(Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return this;
    }
}
