// Replacement for trinea's MathUtils, written for this app's calls: exact decimal money sums.
package cn.trinea.android.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal arithmetic on doubles through BigDecimal, so 0.1 + 0.2 gives 0.3. */
public class MathUtils {

    public static double add(double a, double b) {
        return dec(a).add(dec(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return dec(a).subtract(dec(b)).doubleValue();
    }

    public static double mul(double a, double b) {
        return dec(a).multiply(dec(b)).doubleValue();
    }

    /** a × b rounded half-up to scale decimals. */
    public static double mul(double a, double b, int scale) {
        return dec(a).multiply(dec(b)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** v rounded half-up to scale decimals, e.g. round(33.04, 1) = 33.0. */
    public static double round(double v, int scale) {
        return dec(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    private static BigDecimal dec(double v) {
        return new BigDecimal(Double.toString(v));
    }
}
