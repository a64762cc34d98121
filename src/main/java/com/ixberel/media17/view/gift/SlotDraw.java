/*
 * Overlays an image and a number that counts up to a target, from startFrame on. Each call shows
 * currentValue, then raises it by step toward targetValue and raises alpha by alphaStep. From
 * endFrame on it shows targetValue at full opacity. With value 0, target 1000 and step 100, the
 * count reaches 1000 on the eleventh call.
 */
package com.ixberel.media17.view.gift;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.text.DecimalFormat;

public class SlotDraw  implements ExtensionDraw {

    private DecimalFormat format;

    private Bitmap image;
    private int width;
    private int height;
    private int top;
    private int textOffsetY;
    private int startFrame;
    private int endFrame;
    private long currentValue;
    private long targetValue;
    private int alpha;
    private float alphaStep;
    private Paint textPaint;
    private Paint imagePaint;
    private long step;

    private Matrix matrix;


    @Override
    public void drawExtension(int index, Canvas canvas) {
        if(index < startFrame){
            return;
        }

        if(index >= endFrame){
            currentValue = targetValue;
            alpha = 255;
        }

        imagePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        canvas.drawBitmap(image, matrix, imagePaint);

        String valueText = format.format(currentValue);
        float textWidth = textPaint.measureText(valueText);
        int textX = (int) ((width - textWidth) / 2.0f);
        // The text is centred across width, and its baseline sits at the midpoint of top and
        // height plus textOffsetY plus about 16% of height.
        canvas.drawText(valueText, textX, ((top + height) / 2) + textOffsetY + (int)(height * 0.16079998f), textPaint);

        currentValue += step;
        if(currentValue >= targetValue){
            currentValue = targetValue;
        }

        // The compound assignment truncates the float sum to an int, so alpha 10 with alphaStep
        // 12.5 becomes 22.
        alpha += alphaStep;
        if(alpha > 255){
            alpha = 255;
        }
    }


    @Override
    public void destroy() {
        image.recycle();
    }
}
