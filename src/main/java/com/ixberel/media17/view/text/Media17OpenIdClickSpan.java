/*
 * A clickable span for an id string. It hands the raw id to a listener on click and styles the
 * link with an optional color and shadow but no underline. The display text is fixed once, in the
 * constructor.
 */
package com.ixberel.media17.view.text;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.BidiFormatter;
import androidx.core.text.TextDirectionHeuristicsCompat;

public class Media17OpenIdClickSpan extends ClickableSpan {

    public interface OpenIdClickerInterface {
        void onOpenIdClick(String openId);
    }

    private int color;
    private OpenIdClickerInterface clickListener;
    private String openId;
    private String displayText = "";
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean shadowEnabled = true;


    public Media17OpenIdClickSpan(String openId, int color, boolean shadowEnabled, OpenIdClickerInterface clickListener) {
        this.color = color;
        this.openId = openId;

        // When the formatter's isRtlContext() holds, the display text is its unicodeWrap() output; otherwise it is the
        // raw id. Insert getDisplayText into the text, not openId.
        BidiFormatter mFormatter = BidiFormatter.getInstance();
        if (mFormatter.isRtlContext()) {
            displayText = mFormatter.unicodeWrap(openId, TextDirectionHeuristicsCompat.RTL);
        } else {
            displayText = openId;
        }
        this.shadowEnabled =  shadowEnabled;

        this.clickListener = clickListener;
    }


    public String getDisplayText() {
        return displayText;
    }


    public int[] getOffset() {
        return new int[]{offsetX, offsetY};
    }

    public void setOffset(int paddingLeft, int paddingRight) {
        this.offsetX = paddingLeft;
        this.offsetY = paddingRight;
    }


    @Override
    public void onClick(@NonNull View widget) {
        if (clickListener != null) {
            // The listener gets openId rather than the display text, so it receives the id without
            // any wrapping added for display; with no listener a click does nothing.
            clickListener.onOpenIdClick(openId);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // A color of 0 keeps the link color the superclass set, so fully transparent black cannot
        // be chosen here.
        if (color != 0)
            textPaint.setColor(color);
        if(shadowEnabled)
            textPaint.setShadowLayer(0.5f,1f,1f,Color.BLACK);
        // Set after super, which turns underlining on, so the link shows without one.
        textPaint.setUnderlineText(false);
    }

}
