/*
 * Shows text over a copy of the custom_textview background drawable, with its corner radius and
 * fill color taken from XML attributes. initAttributes reads the attributes, then updateBackground
 * writes them into a mutated GradientDrawable.
 */
package com.ixberel.media17.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixberel.media17.AttrIds;
import com.ixberel.media17.R;

public class CustomTextView extends TextView {

    private Context context;
    /**
     * Corner radius in pixels, read from the first styleable attribute; negative values are
     * clamped to zero in updateBackground.
     */
    private float radius = 0;
    /**
     * Fill color as an ARGB int; -1 is also the default when the attribute is absent.
     */
    private int color = -1;

    /**
     * This constructor skips initAttributes, so the view keeps its default background with no
     * radius or color applied.
     */
    public CustomTextView(Context context) {
        super(context);
        this.context = context;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Only stores the value; the corner radius is written to the drawable in updateBackground.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    @TargetApi(21)
    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {

        setBackgroundResource(R.drawable.custom_textview);
        // load attributes
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, AttrIds.Styleable.CustomTextView);

        // Indices 0 and 1 follow the order of the CustomTextView styleable array; getDimension
        // returns pixels.
        radius = styledAttrs.getDimension(0, 0);
        color = styledAttrs.getColor(1, -1);

        // The TypedArray is returned to the pool once both values are copied out.
        styledAttrs.recycle();

        updateBackground();
    }

    private void updateBackground() {

        // set corner radius and color for background drawable
        GradientDrawable bgShape = (GradientDrawable)this.getBackground().mutate();

        if (radius < 0) radius = 0;

        bgShape.setCornerRadius(radius);
        bgShape.setColor(color);
    }
}
