package com.exception.android.dmcore.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.exception.android.dmcore.R;

/**
 * Phone number helpers.
 */
public final class PhoneUtil {

    /**
     * An 11-digit mobile number, starting with 1.
     */
    private static final String MOBILE_REG = "1\\d{10}";

    private PhoneUtil() {
    }

    /**
     * True unless the text is an 11-digit mobile number starting with 1.
     */
    public static boolean isNotPhone(String phone) {
        return !RegUtil.matcher(phone, MOBILE_REG);
    }

    /**
     * Asks to confirm, then opens the dialer with the number filled in. context must be an
     * Activity with an AppCompat theme.
     */
    public static void showCallDialog(final Context context, final String phone) {
        new AlertDialog.Builder(context)
                .setMessage(phone)
                .setPositiveButton(R.string.ui_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                })
                .setNegativeButton(R.string.ui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

}
