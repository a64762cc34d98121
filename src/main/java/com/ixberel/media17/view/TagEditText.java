/*
 * Draws an EditText with an extra line along its bottom edge.
 */
package com.ixberel.media17.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.EditText;

public class TagEditText extends EditText {
    private Paint linePaint = new Paint();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line spans the last pixel row, from x 0 to width minus one.
        canvas.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1, linePaint);
    }

    protected TagEditText() {
        super(null);
    }
}
