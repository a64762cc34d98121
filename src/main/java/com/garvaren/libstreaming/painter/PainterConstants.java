/*
 * Integer codes for the painter's drawing modes, grouped under a source-only IntDef so lint checks
 * the values passed as DrawType, plus touch and stroke size constants.
 */
package com.garvaren.libstreaming.painter;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PainterConstants {

    public static final int TEXT = 0;
    public static final int LINE = 1;
    public static final int SMOOTH_LINE = 2;
    public static final int ERASE = 3;
    public static final int RECTANGLE = 4;
    public static final int SQUARE = 5;
    public static final int CIRCLE = 6;
    public static final int TRIANGLE = 7;

    public static final int SHADOW = 8;
    public static final int ARROW = 9;

    /**
     * Minimum movement in pixels, on either axis, before a line preview appears or a freehand path
     * gains a new segment.
     */
    public static final float TOUCH_TOLERANCE = 4;
    public static final float TOUCH_STROKE_WIDTH = 7;
    public static final float TOUCH_STROKE_WIDTH_SLIM = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TEXT, LINE, SMOOTH_LINE, ERASE, RECTANGLE, SQUARE,
            CIRCLE, TRIANGLE, SHADOW, ARROW})
    public @interface DrawType {
    }

}
