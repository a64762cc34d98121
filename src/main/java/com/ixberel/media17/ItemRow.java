/*
 * Builds a one-line row in code, with no layout file: a text view and an image view, both
 * wrap-content, vertically centred and pinned to opposite ends.
 */
package com.ixberel.media17;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemRow extends RelativeLayout {
    public TextView titleText;
    public ImageView selectImage;

    /** A list row: the title on the left, the selection mark on the right. */
    public ItemRow(Context context) {
        // Passes null attributes and default style 0 to the three-argument constructor, which
        // creates the child views.
        this(context, null, 0);
    }

    /**
     * This constructor takes an explicit default style attribute.
     */
    public ItemRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        titleText = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // START and END follow layout direction, so in a right-to-left layout the title sits on
        // the right and the image on the left.
        titleParams.addRule(ALIGN_PARENT_START);
        titleParams.addRule(CENTER_VERTICAL);
        addView(titleText, titleParams);
        selectImage = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(ALIGN_PARENT_END);
        imageParams.addRule(CENTER_VERTICAL);
        addView(selectImage, imageParams);
    }
}
