package com.exception.android.dmcore.util;

import java.math.BigDecimal;

/**
 * The Class MathUtil.
 */
public class MathUtil {
    /**
     * Checks if is int.
     *
     * @param str the str
     * @return true, if is int
     */
    public static boolean isInt(String str) {
        boolean rtValue = false;
        try {
            BigDecimal bd = new BigDecimal(str);
            if (bd.doubleValue() == bd.intValue())
                rtValue = true;
        } catch (Exception e) {
            rtValue = false;
        }
        return rtValue;
    }

    /**
     * Int value.
     *
     * @param str the str
     * @return the int
     */
    public static int intValue(String str) {
        return intValue(str, 0);
    }

    /**
     * Int value.
     *
     * @param str the str
     * @return the int
     */
    public static int intValue(String str, int defaultValue) {
        int rtValue = defaultValue;
        try {
            rtValue = Integer.valueOf(str);
        } catch (Exception e) {
            rtValue = defaultValue;
        }
        return rtValue;
    }

    /**
     * Checks if is long.
     *
     * @param str the str
     * @return true, if is long
     */
    public static boolean isLong(String str) {
        boolean rtValue = false;
        try {
            BigDecimal bd = new BigDecimal(str);
            if (bd.doubleValue() == bd.longValue())
                rtValue = true;
        } catch (Exception e) {
            rtValue = false;
        }
        return rtValue;
    }

    /**
     * Long value.
     *
     * @param str the str
     * @return the long
     */
    public static long longValue(String str) {
        return longValue(str, 0L);
    }

    /**
     * Long value.
     *
     * @param str the str
     * @return the long
     */
    public static long longValue(String str, long defaultValue) {
        long rtValue = defaultValue;
        try {
            rtValue = Long.valueOf(str);
        } catch (Exception e) {
            rtValue = defaultValue;
        }
        return rtValue;
    }

    /**
     * Checks if is float.
     *
     * @param str the str
     * @return true, if is float
     */
    public static boolean isFloat(String str) {
        boolean rtValue = false;
        try {
            BigDecimal bd = new BigDecimal(str);
            rtValue = new BigDecimal(bd.floatValue()).toPlainString().equals(bd.toPlainString());
        } catch (Exception e) {
            rtValue = false;
        }
        return rtValue;
    }

    /**
     * Float value.
     *
     * @param str the str
     * @return the float
     */
    public static float floatValue(String str) {
        return floatValue(str, 0F);
    }

    /**
     * Float value.
     *
     * @param str the str
     * @return the float
     */
    public static float floatValue(String str, float defaultValue) {
        float rtValue = defaultValue;
        try {
            Float value = Float.valueOf(str);
            if (!value.isNaN() && !value.isInfinite())
                rtValue = value.floatValue();
        } catch (Exception e) {
            rtValue = defaultValue;
        }
        return rtValue;
    }

    /**
     * Checks if is double.
     *
     * @param str the str
     * @return true, if is double
     */
    public static boolean isDouble(String str) {
        boolean rtValue = false;
        try {
            BigDecimal bd = new BigDecimal(str);
            rtValue = new BigDecimal(bd.doubleValue()).toPlainString().equals(bd.toPlainString());
        } catch (Exception e) {
            rtValue = false;
        }
        return rtValue;
    }

    /**
     * Double value.
     *
     * @param str the str
     * @return the double
     */
    public static double doubleValue(String str) {
        return doubleValue(str, 0D);
    }

    /**
     * Double value.
     *
     * @param str the str
     * @return the double
     */
    public static double doubleValue(String str, double defaultValue) {
        double rtValue = defaultValue;
        try {
            Double value = Double.valueOf(str);
            if (!value.isNaN() && !value.isInfinite())
                rtValue = value.doubleValue();
        } catch (Exception e) {
            rtValue = defaultValue;
        }
        return rtValue;
    }

    /**
     * Checks if is double.
     *
     * @param d the d
     * @return true, if is double
     */
    public static boolean isDouble(Double d) {
        if (d == null || d.isNaN() || d.isInfinite()) {
            return false;
        }
        return true;
    }

    /**
     * Checks if is byte.
     *
     * @param str the str
     * @return true, if is byte
     */
    public static boolean isByte(String str) {
        boolean rtValue = false;
        try {
            rtValue = Byte.decode(str).toString().equals(str);
        } catch (Exception e) {
            rtValue = false;
        }
        return rtValue;
    }

    /**
     * Byte value.
     *
     * @param str the str
     * @return the byte
     */
    public static byte byteValue(String str) {
        return byteValue(str, (byte) 0);
    }

    /**
     * Byte value.
     *
     * @param str the str
     * @return the byte
     */
    public static byte byteValue(String str, byte defaultValue) {
        byte rtValue = defaultValue;
        try {
            rtValue = Byte.decode(str);
        } catch (Exception e) {
            rtValue = defaultValue;
        }
        return rtValue;
    }

    /**
     * Checks if is short.
     *
     * @param str the str
     * @return true, if is short
     */
    public static boolean isShort(String str) {
        boolean rtValue = false;
        try {
            rtValue = Short.decode(str).toString().equals(str);
        } catch (Exception e) {
            rtValue = false;
        }
        return rtValue;
    }

    /**
     * Short value.
     *
     * @param str the str
     * @return the short
     */
    public static short shortValue(String str) {
        return shortValue(str, (short) 0);
    }

    /**
     * Short value.
     *
     * @param str the str
     * @return the short
     */
    public static short shortValue(String str, short defaultValue) {
        short rtValue = defaultValue;
        try {
            rtValue = Short.valueOf(str);
        } catch (Exception e) {
            rtValue = defaultValue;
        }
        return rtValue;
    }
}
