// Stand-in for ch.halcyon.squareprogressbar.utils.PercentStyle of the SquareProgressBar library
// (not served by any registry here): the text style of the percent label, only the members the
// app calls.
package ch.halcyon.squareprogressbar.utils;

import android.graphics.Color;
import android.graphics.Paint;

public class PercentStyle {
    private final Paint.Align align;
    private final float textSize;
    private final boolean percentSign;
    private final String customText = "%";
    private final int textColor = Color.BLACK;

    public PercentStyle(Paint.Align align, float textSize, boolean percentSign) {
        this.align = align;
        this.textSize = textSize;
        this.percentSign = percentSign;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isPercentSign() {
        return percentSign;
    }

    public String getCustomText() {
        return customText;
    }

    public int getTextColor() {
        return textColor;
    }
}
