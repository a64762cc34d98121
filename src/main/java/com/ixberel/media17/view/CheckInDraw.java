/*
 * An extension draw that paints the localized checked-in string at half the canvas width on a
 * fixed baseline, ignoring the combo count; destroy does nothing.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixberel.media17.R;
import com.ixberel.media17.view.gift.ExtensionDraw;

public class CheckInDraw implements ExtensionDraw{
    private Context context;
    private Paint paint;
    private int baselineY;

    @Override
    public void drawExtension(int combo, Canvas canvas) {
        String showTxt = context.getResources().getString( R.string.ac_checked_in);
        canvas.drawText(showTxt,canvas.getWidth()/2,baselineY,paint);
    }

    @Override
    public void destroy() {

    }
}
