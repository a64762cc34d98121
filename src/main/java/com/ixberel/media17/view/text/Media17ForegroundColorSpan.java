/*
 * A foreground color span that also keeps the string it colors and an x/y offset pair; getOffset
 * returns a new two-element array {offsetX, offsetY} on each call, filled from setOffset's first
 * and second arguments.
 */
package com.ixberel.media17.view.text;

import android.annotation.SuppressLint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

@SuppressLint({})
public class Media17ForegroundColorSpan extends ForegroundColorSpan {

    private int offsetX = 0;
    private int offsetY = 0;
    private String text;

    public Media17ForegroundColorSpan(String text, @ColorInt int color) {
        super(color);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int[] getOffset() {
        return new int[]{offsetX, offsetY};
    }

    public void setOffset(int paddingLeft, int paddingRight) {
        this.offsetX = paddingLeft;
        this.offsetY = paddingRight;
    }

}
