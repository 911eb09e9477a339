/*
 * Task base that shows a loading dialog on the given activity before work starts and dismisses it
 * when the task finishes or is cancelled. Subclasses supply the dialog's message as a string
 * resource through getMessageResId.
 */
package com.exception.android.dmcore.task;

import android.app.Activity;

import com.exception.android.dmcore.ui.dialog.LoadingDialog;
import com.lidroid.xutils.util.LogUtils;

public abstract class LoadingDialogTask<Params, Progress, Result> extends DMTask<Params, Progress, Result> {
    private LoadingDialog loadingDialog;

    protected Activity activity;

    public LoadingDialogTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        showLoadingDialog();
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        dismissLoadingDialog();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Result result) {
        // The parent logs the task time first, and only then is the dialog dismissed.
        super.onPostExecute(result);
        dismissLoadingDialog();
    }

    private void showLoadingDialog() {
        // Nothing is shown for a finishing activity, so loadingDialog stays null and dismissal has
        // nothing to do. Any failure while showing is logged, not thrown, so the task still runs.
        if (!activity.isFinishing()) {
            try {
                loadingDialog = new LoadingDialog(activity, getMessageResId());
                loadingDialog.show();
            } catch (Throwable e) {
                LogUtils.w("show loading dialog failure.", e);
            }
        }
    }

    private void dismissLoadingDialog() {
        // Dismissed even when the activity is finishing, so its window does not leak.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.w("dismiss loading dialog failure.", e);
        }
    }

    protected abstract int getMessageResId();
}
