/*
 * Draws a white text label over a drawable widened to fit it, as one replacement span in a line of
 * text. The constructor measures the label's glyph box. loadDrawable lazily takes the superclass
 * drawable and sizes it from that box. getSize and draw both go through loadDrawable, so the width
 * given to layout matches what is painted.
 */
package com.ixberel.media17.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Media17DrawableSpan extends ImageSpan {

    private int spaceCount = 0;
    private int offsetX = 0;
    private int offsetY = 0;

    private @Nullable Drawable cachedDrawable;
    private final Context context;
    private String text;

    private final Paint textPaint = new Paint();
    private final Rect textBounds = new Rect();

    public Media17DrawableSpan(Context context, @NonNull Drawable drawable, String text, int spaceCount) {
        super(drawable, text);
        this.spaceCount = spaceCount;
        this.context = context;
        this.text = text;

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(2131165627));

        // Measured once, after the text size is set. An empty label leaves the box empty, so
        // loadDrawable keeps the bounds getDrawable gave.
        textPaint.getTextBounds(this.text, 0 , this.text.length(), this.textBounds);
        textPaint.setColor(Color.WHITE);
    }

    private Drawable loadDrawable() {
        if (cachedDrawable == null) {
            cachedDrawable = getDrawable();
            if (!textBounds.isEmpty()) {
                // A 40 px label gives a 52 px drawable, which leaves 6 px spare on each side;
                // Math.max stops a negative intrinsic height from producing inverted bounds.
                int width = (int) (1.3 * textBounds.width());
                int height = (int) (1.0 * cachedDrawable.getIntrinsicHeight());
                cachedDrawable.setBounds(0, 0, Math.max(width, 0), Math.max(height, 0));
            }
        }
        return cachedDrawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fIntrinsicHeightm) {
        Drawable drawable = loadDrawable();
        Rect rect = drawable.getBounds();

        if (fIntrinsicHeightm != null)
        {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fIntrinsicHeightm.ascent = fmPaint.ascent;
            fIntrinsicHeightm.descent = fmPaint.descent;

            fIntrinsicHeightm.top = fmPaint.top;
            fIntrinsicHeightm.bottom = fmPaint.bottom;
        }

        // Bounds start at 0, so right is the width used as the span's advance. Copying the paint's
        // metrics keeps the line height that of the surrounding text.
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = loadDrawable();
        canvas.save();

        // Center the drawable vertically against the font metrics, measured from the line bottom
        int drawableHeight = drawable.getIntrinsicHeight();
        int fontHeight = paint.getFontMetricsInt().descent-paint.getFontMetricsInt().ascent;
        int center = bottom + (drawableHeight - fontHeight) / 2;
        // With bottom 100, a 40 px drawable and a 30 px font, center is 105 and the drawable is
        // drawn from 65 to 105.
        int baseline = center - drawable.getBounds().bottom;
        canvas.translate(x, baseline);
        drawable.draw(canvas);
        canvas.restore();

        Rect bound = getDrawable().getBounds();
        float width = ((bound.width() - textBounds.width()) / 2f);

        // Half the drawable height is added to its top, and the glyph box's center, negative above
        // the baseline, is subtracted to center the label: 65 + 20 - (-10) gives a baseline of 95.
        float height = baseline + (bound.height() / 2);
        height -= textBounds.exactCenterY();

        canvas.drawText(this.text, x + width + textBounds.exactCenterX(), height, textPaint);
    }

    public String buildSpacing() {
        String text = " ";
        if (spaceCount > 2) {
            for (int i = 2; i < spaceCount; i++) {
                text += "\u00A0";
            }
        }

        text += " ";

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
