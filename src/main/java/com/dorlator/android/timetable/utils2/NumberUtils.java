/*
 * Numeric helpers for rounding to a number of decimal places and zero-padding to two digits.
 */
package com.dorlator.android.timetable.utils2;

public class NumberUtils {
    public static double roundDecimal(double value, int places) {
        // For example, roundDecimal(3.14159, 2) uses factor 100, rounds 314.159 to 314, and
        // returns 3.14.
        final int factor = (int) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public static String padTwoDigits(int value) {
        if (value < 10) {
            return "0" + Integer.toString(value);
        }

        return Integer.toString(value);
    }
}
