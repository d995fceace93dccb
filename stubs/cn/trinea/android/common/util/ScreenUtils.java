// Replacement for trinea's ScreenUtils, written for this app's calls: dp/px and screen width.
package cn.trinea.android.common.util;

import android.content.Context;

/** Screen metrics. */
public class ScreenUtils {

    /** dp to pixels for the context's density. */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** dp to pixels, rounded to the nearest whole pixel. */
    public static int dpToPxInt(Context context, float dp) {
        return Math.round(dpToPx(context, dp));
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
