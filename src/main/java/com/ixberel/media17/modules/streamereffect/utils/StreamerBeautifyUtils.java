/*
 * Converts between slider percentages and float values over a min to max range, and joins an index
 * onto a string.
 */
package com.ixberel.media17.modules.streamereffect.utils;

public class StreamerBeautifyUtils {

    /**
     * Scales a change by the range width without offsetting by min: delta 0.5 over 0 to 2 gives
     * 25.
     */
    public static int deltaToPercent(float delta, float min, float max) {
        return Math.round((100 * delta) / (max - min));
    }

    public static String appendIndex(String value, int index) {
        return value + index;
    }

    public static int valueToPercent(float value, float min, float max) {
        // Inverse of percentToValue: value 1.5 over 1 to 3 gives 25, rounded to the nearest
        // integer.
        return Math.round((value - min) / (max - min) * 100.0f);
    }

    public static float percentToValue(float percent, float min, float max) {
        return ((max - min) * percent) / 100.0f + min;
    }
}
