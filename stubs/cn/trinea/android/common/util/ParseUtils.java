// Replacement for trinea's ParseUtils, written for this app's calls: number parsing with defaults.
package cn.trinea.android.common.util;

/** Parses numbers from text, answering the default for null, blank or malformed text. */
public class ParseUtils {

    public static int ParseToInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float ParseToFloat(String s, float def) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static double ParseToDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
