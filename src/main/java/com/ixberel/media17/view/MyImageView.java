/*
 * An ImageView that rounds the corners of images set after setRoundedCornerRadius, and that sizes
 * itself from the width: FIT_XY with a drawable follows the drawable's aspect ratio, otherwise
 * square or 4:3 flags apply. Square takes priority over fourByThree.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixberel.media17.ImageUtils;

public class MyImageView extends ImageView {

    /**
     * Cleared on every image change.
     */
    public boolean loaded = false;
    public boolean square = false;
    public boolean fourByThree = false;
    private Handler handler = new Handler();

    /**
     * Affects only images set afterwards; the current image is not redrawn.
     */
    int cornerRadius = 0;

    public MyImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        setBackgroundColor(0);
    }

    @Override
    public void setImageResource(int resId) {
        loaded = false;

        // With rounding on, the resource is decoded to a bitmap so setImageBitmap can round it.
        if (cornerRadius != 0)
            setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
        else
            super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        loaded = false;

        // If rounding throws, the unrounded bitmap is shown.
        try {
            if (cornerRadius != 0) {
                bm = ImageUtils.getRoundedCornerBitmap(bm, cornerRadius);
            }
        }catch(Exception e){}

        super.setImageBitmap(bm);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }

    public void setRoundedCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Drawable d = getDrawable();
    ScaleType scaleType = getScaleType();

        if(d != null && scaleType == ScaleType.FIT_XY){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 with a 400x300 drawable gives ceil(1080 * 300 / 400) = 810.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }else
        {
            if (square)
            {
                int w = MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(w, w);
            }
            else if(fourByThree){
                int w = MeasureSpec.getSize(widthMeasureSpec);
                // Integer division first: width 1081 gives (270) * 3 = 810.
                int h = (w / 4) * 3;
                setMeasuredDimension(w, h);
            }
            else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
