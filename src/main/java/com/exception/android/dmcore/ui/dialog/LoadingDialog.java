/*
 * Progress dialog without a title bar that shows a message given as text or as a string resource
 * resolved through ResourcesHelper.
 */
package com.exception.android.dmcore.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

import com.exception.android.dmcore.helper.ResourcesHelper;

@SuppressWarnings("deprecation")
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, int messageResId) {
        this(context, ResourcesHelper.getString(messageResId));
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        // Requested in the constructor, before the dialog is shown, because window features must
        // be set before content is created.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setMessage(message);
    }
}
