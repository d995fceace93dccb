// Replacement for trinea's ShowDialog, written for this app's calls: one shared progress dialog.
package cn.trinea.android.common.util;

import android.app.ProgressDialog;
import android.content.Context;

/** Shows and dismisses a single progress dialog. */
public class ShowDialog {

    private static ProgressDialog dialog;

    /** Shows a spinner with the message resource; a new call replaces the previous dialog. */
    public static void showProgressDialog(Context context, int messageId, boolean cancelable) {
        dismissProgressDialog();
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.setMessage(context.getString(messageId));
        dialog.show();
    }

    public static void dismissProgressDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with the activity
            }
            dialog = null;
        }
    }
}
