// Replacement for trinea's ToastUtils, written for this app's calls: a short toast.
package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

/** Toasts. */
public class ToastUtils {

    /** Shows text in a short toast; empty text shows nothing. */
    public static void show(Context context, CharSequence text) {
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
