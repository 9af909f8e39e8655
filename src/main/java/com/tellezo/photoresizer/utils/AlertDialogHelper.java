/*
 * Builds simple one-button alert dialogs. The invalid-percentage alert is the error alert with the
 * app name as its title.
 */
package com.tellezo.photoresizer.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.tellezo.photoresizer.R;

public class AlertDialogHelper {

    public static void showErrorAlert(Context context, String title, String message) {
        // The OK button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void showInvalidPercentageAlert(Context context) {
        showErrorAlert(context, context.getString(R.string.app_name), context.getString(R.string.alert_invalidPercentage));
    }
}
