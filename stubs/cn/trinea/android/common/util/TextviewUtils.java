// Replacement for trinea's TextviewUtils, written for this app's calls: struck-through prices.
package cn.trinea.android.common.util;

import android.graphics.Paint;
import android.widget.TextView;

/** TextView helpers. */
public class TextviewUtils {

    /** Draws a line through the text (an old price). */
    public static void addCenterLine(TextView view) {
        view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
