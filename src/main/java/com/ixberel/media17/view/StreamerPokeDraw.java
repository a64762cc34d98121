/*
 * Paints a text label inside a filled, outlined rounded rectangle on the canvas it is given. The
 * text comes from the rock-area state, or from the configured text formatted with one argument. It
 * is then measured so the box fits its width plus padding.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.fenvolor.core.utils.StringCompact;
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract;
import com.ixberel.media17.view.gift.ExtensionDraw;

public class StreamerPokeDraw implements ExtensionDraw {

    private String formatArg;
    private String text;
    private Context context;
    private Paint textPaint;

    private int anchorX;
    private int anchorY;

    private int paddingTop;
    private int paddingHorizontal;
    private int cornerRadius;

    private int paddingBottom;

    private int strokeWidth;

    private int rockAreaType;
    private boolean isRockArea;

    @Override
    public void drawExtension(int index, Canvas canvas) {

        // Rock areas of type NEWBIE or ALL use fixed strings; otherwise an empty text falls back
        // to a default string, and either one is formatted with formatArg.
        String finalText;
        if(isRockArea && rockAreaType == RockAreaContract.RockAreaType.NEWBIE.getValue()){
            finalText = context.getResources().getString(2131892935);
        }else if(isRockArea && rockAreaType == RockAreaContract.RockAreaType.ALL.getValue()) {
            finalText = context.getResources().getString(2131892928);
        }else {
            String repeatText = TextUtils.isEmpty(text) ? context.getResources().getString(2131891424) : text;
            finalText = StringCompact.format2(repeatText, formatArg);
        }


        float textWidth = textPaint.measureText(finalText);
        // center the text in the rect
        int xCenter = canvas.getWidth() / 2;
        // Subtracting half of ascent plus descent lowers the baseline so the middle of the glyphs
        // sits at the midpoint of height plus paddingBottom.
        int yCenter = (int) (((canvas.getHeight()+paddingBottom) / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));

        // The cast applies before the division, so anchorX 400, text width 100 and
        // paddingHorizontal 10 give left 140 and right 260, a box centred on anchorX/2.
        int left = (int) (anchorX-textWidth)/2 - paddingHorizontal;
        int top = anchorY/2 - paddingTop;
        int right = (int) (anchorX+textWidth)/2 + paddingHorizontal;
        int bottom = anchorY/2 + paddingBottom + paddingTop;

        Rect rockRect = new Rect(left, top, right, bottom);
        RectF rockRectF = new RectF(rockRect);

        Paint paintFill = new Paint();
        paintFill.setAntiAlias(true);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.parseColor("#f5487d"));

        Paint paintRectFrame = new Paint();
        paintRectFrame.setStyle(Paint.Style.STROKE);
        paintRectFrame.setStrokeWidth(strokeWidth);
        paintRectFrame.setColor(Color.parseColor("#ffffff"));

        canvas.drawRoundRect(rockRectF, cornerRadius, cornerRadius, paintFill);
        canvas.drawRoundRect(rockRectF, cornerRadius, cornerRadius, paintRectFrame);

        canvas.drawText(finalText, xCenter, yCenter, textPaint);
    }

    @Override
    public void destroy() {

    }
}
