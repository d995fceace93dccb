// Replacement for the zcx widget library's ToastUtil, written for this app's calls: short toasts.
package cn.zcx.android.widget.util;

import android.content.Context;
import android.widget.Toast;

/** Toasts from text or a string resource. */
public class ToastUtil {

    /** Shows text in a short toast; null or empty text shows nothing. */
    public static void Show(Context context, String text) {
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows a string resource in a short toast. */
    public static void Show(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
