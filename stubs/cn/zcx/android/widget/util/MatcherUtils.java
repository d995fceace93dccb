// Replacement for the zcx widget library's MatcherUtils, written for this app's calls: input checks.
package cn.zcx.android.widget.util;

import java.util.regex.Pattern;

/** Text checks used by the forms. */
public class MatcherUtils {

    /** Mainland mobile numbers: 11 digits, "1" then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True for null or text that is blank after trimming. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** True for text with something besides blanks. */
    public static boolean isNotNull(String text) {
        return !isEmpty(text);
    }

    /** True for a mobile number such as "13800138000". */
    public static boolean isMobileNO(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
