/*
 * A style span that also holds two strings and an x/y offset pair. The strings are returned as
 * given, and getOffset builds a new array {offsetX, offsetY} from setOffset's first and second
 * arguments.
 */
package com.ixberel.media17.view.text;

import android.text.style.StyleSpan;

public class Media17StyleSpan extends StyleSpan {

    private String firstText;
    private String secondText;

    private int offsetX = 0;
    private int offsetY = 0;



    public Media17StyleSpan(String firstText, String secondText, int style) {
        super(style);

        this.firstText = firstText;
        this.secondText = secondText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getFirstText() {
        return firstText;
    }



    public int[] getOffset() {
        return new int[]{offsetX, offsetY};
    }

    public void setOffset(int paddingLeft, int paddingRight) {
        this.offsetX = paddingLeft;
        this.offsetY = paddingRight;
    }
}
