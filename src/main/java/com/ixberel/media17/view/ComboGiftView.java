/*
 * Renders a combo counter as one bitmap built from per-digit number images and vertically centred
 * in a band whose height depends on orientation. setComboCount clamps the count, fills the size
 * fields through setCombinedBitmapSize, builds the bitmap and works out its vertical offset.
 * onDraw then paints it at a 5 px left inset. The landscape flag is read while building, so
 * setIsLandscape has to come before the setComboCount it should affect.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ixberel.media17.business.AppLogic;

public class ComboGiftView extends View {

    private Paint paint = new Paint();
    private Bitmap comboBitmap;
    private int comboCount = 0;
    private float offsetY = 0;
    private Context context;
    private float combinedHeight = 0;
    private float digitWidth = 0;
    /**
     * Height in dp of the band the bitmap is centred in; setIsLandscape sets it to 40.
     */
    private float baseHeight = 60.6f;
    private boolean isLandscape = false;

    public ComboGiftView(Context context) {
        super(context);
        this.context = context;
    }

    public ComboGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ComboGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ComboGiftView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public void setIsLandscape(boolean isLandscape)
    {
        this.isLandscape = isLandscape;
        this.baseHeight = 40.0f;
    }

    private void init() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // comboCount starts at 0 and comboBitmap stays null until setComboCount runs, so this
        // guard keeps a first draw from touching it.
        if (comboCount == 0)
            return;

        canvas.drawBitmap(comboBitmap, 5, offsetY, paint);
    }

    public int getComboCount() {
        return comboCount;
    }

    public void setComboCount(int comboCount) {

        // Clamped to four digits because digitCount and the size table stop at four.
        if (comboCount > 9999)
            comboCount = 9999;

        // Must run before buildComboBitmap, which sizes its canvas from combinedHeight and
        // digitWidth.
        setCombinedBitmapSize(comboCount);

        this.comboCount = comboCount;

        comboBitmap = buildComboBitmap(comboCount);

        // At 480 dpi (factor 3) with one portrait digit, the band is 181.8 px and the bitmap is
        // (int)(101.4 + 5) = 106 px high, so offsetY = (181.8 - 106) / 2 = 37.9.
        offsetY = (dpToPx(baseHeight) - comboBitmap.getHeight()) / 2;
    }

    private int digitCount(int comboCount) {
        int digit;

        // Zero and negative counts fall through to one digit.
        if (comboCount >= 1000 && comboCount <= 9999) {
            digit = 4;
        } else if (comboCount >= 100 && comboCount < 1000) {
            digit = 3;
        } else if (comboCount >= 10 && comboCount < 100) {
            digit = 2;
        } else {
            digit = 1;
        }

        return digit;

    }

    private Bitmap buildComboBitmap(int comboCount) {

        int digitCount = digitCount(comboCount);
        Bitmap[] digitArray = new Bitmap[digitCount];

        // The cast applies before multiplying: two portrait digits at factor 3 give (int)(99.6 +
        // 10) * 2 = 218 px.
        int combinedWidth = (int)(digitWidth + 10) * digitArray.length;

        Bitmap combinedBitmap = Bitmap.createBitmap(combinedWidth, (int)(combinedHeight + 5), Bitmap.Config.ARGB_8888);
        Canvas combineCanvas = new Canvas(combinedBitmap);

        Paint paint = new Paint();

        int x_ptr = 0;

        // p counts places from the most significant digit down to the units.
        for (int p = digitArray.length; p > 0; p--) {

            // For 345 with p = 3 this gives (int)3.45 = 3, and the subtraction below leaves 45 for
            // the next pass.
            int digit = (int) (comboCount / Math.pow(10, p - 1));

            float digitScale = digitScale(digitArray.length);
            Bitmap digitBitmap = BitmapFactory.decodeResource(context.getResources(),
                    isLandscape ? AppLogic.getInstance().getLandscapeComboNumberResId(digit) : AppLogic.getInstance().getComboNumberResId(digit));

            Matrix matrix = new Matrix();
            // Translating before scaling means x_ptr is scaled too, while it advances by each
            // decoded image's unscaled width.
            matrix.postTranslate(x_ptr, 0);
            matrix.postScale(digitScale, digitScale);
            combineCanvas.drawBitmap(digitBitmap, matrix, paint);
            x_ptr += digitBitmap.getWidth();

            comboCount -= digit * (int) Math.pow(10, p - 1);
            // The pixels are already drawn into combinedBitmap, so the decoded digit can be
            // released.
            digitBitmap.recycle();
        }

        return combinedBitmap;

    }

    /**
     * Keyed by the number of digits: one to three get their own factor, and four or more take the
     * last branch (0.85, or 0.99 in landscape).
     */
    private float digitScale(int i) {

        float scale = 1.0f;
        if (i == 3) {
            scale = isLandscape ? 0.95f : 0.8f;
        } else if (i == 2) {
            scale = isLandscape ? 0.9f : 0.7f;
        } else if (i == 1) {
            scale = isLandscape ? 0.85f : 0.6f;
        } else {
            scale = isLandscape ? 0.99f : 0.85f;
        }

        return scale;
    }

    public float dpToPx(float dp) {
        // densityDpi / 160 is the px-per-dp factor, for example 480 dpi gives 3.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public void setCombinedBitmapSize(int comboCount) {

        Log.d("17_g", "[setCombinedBitmapSize] isLandscape :" + isLandscape);

        // Each digit count has its own height and per-digit width, in dp converted to px, for each
        // orientation.
        switch (digitCount(comboCount)) {

            case 1: {
                combinedHeight = isLandscape ? dpToPx(25.6f) : dpToPx(33.8f);
                digitWidth = isLandscape ? dpToPx(20.8f) : dpToPx(27.6f);
                break;
            }

            case 2: {
                combinedHeight = isLandscape ? dpToPx(27.2f) : dpToPx(40.5f);
                digitWidth = isLandscape ? dpToPx(22.1f) : dpToPx(33.2f);
                break;
            }

            case 3: {
                combinedHeight = isLandscape ? dpToPx(28.8f) : dpToPx(47.2f);
                digitWidth = isLandscape ? dpToPx(23.4f) : dpToPx(38.6f);
                break;
            }

            case 4: {
                combinedHeight = isLandscape ? dpToPx(31.6f) : dpToPx(50.6f);
                digitWidth = isLandscape ? dpToPx(25.7f) : dpToPx(41.6f);
            }

        }
    }
}
