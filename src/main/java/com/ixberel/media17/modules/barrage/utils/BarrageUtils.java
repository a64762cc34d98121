/*
 * Supplies fixed barrage background colors, each with alpha 0x80 (128 of 255): a purple, a green
 * and a five-entry palette chosen by position.
 */
package com.ixberel.media17.modules.barrage.utils;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class BarrageUtils {
    private static final int purpleColor = Color.parseColor("#803300FF");
    private static final int greenColor = Color.parseColor("#8016F35D");


    private static int[] colors = new int[]{
            Color.parseColor("#80f006c5"),
            Color.parseColor("#80f43790"),
            Color.parseColor("#80f6696c"),
            Color.parseColor("#80f67e61"),
            Color.parseColor("#80f69355")
    };


    public static int getGreenColor() {
        return greenColor;
    }

    public static int getPurpleColor() {
        return purpleColor;
    }


    @ColorInt
    public static int getColor(int position) {
        // Picks by position modulo 5, e.g. position 7 gives index 2, the third color; a negative
        // position gives a negative index and throws ArrayIndexOutOfBoundsException.
        return colors[position % colors.length];
    }
}
