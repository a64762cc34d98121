/*
 * Touch-zoom image viewer like ZoomInView, but inflated from a layout with no title bar, so the
 * title is only stored and never shown. Images arrive either as an owned bitmap or by URL with
 * memory caching turned off. clearImage and onClick release the held bitmap, and onClick also
 * calls the OnClearedListener. setBlackBackground paints the background layout black.
 */
package com.ixberel.media17.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.MemoryPolicy;
import com.ixberel.media17.R;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.util.ImageTouchListener;

public class ZoomInViewNoTitleBar extends LinearLayout implements View.OnClickListener {
    private String title;
    public String getTitle() {
        return title;
    }

    /**
     * Only stores the value, since this layout has no title view to update.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    private LinearLayout background;
    private ImageView imageView;
    private Bitmap bitmap;
    private OnClearedListener listener;

    public ZoomInViewNoTitleBar(Context context) {
        super(context);
        init(context);
    }

    public ZoomInViewNoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface OnClearedListener {
        void onCleared();
    }

    public void setListener(OnClearedListener listener) {
        this.listener = listener;
    }

    private ImageTouchListener touchHandler;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.viewer_image_zoomin_view_no_title_bar, this, true);
        imageView = (ImageView) findViewById(R.id.zoomin_image);
        background = (LinearLayout) findViewById(R.id.background);
        // The touch listener is attached to the image view only, so zoom gestures apply to the
        // image and not to the background around it.
        touchHandler = new ImageTouchListener(getContext(), imageView);
        imageView.setOnTouchListener(touchHandler);
    }

    @Override
    public void onClick(View v) {
        imageView.setImageBitmap(null);

        // Recycles only a bitmap passed in through setBitmap; images loaded by URL are not tracked
        // in this field.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();

        // The listener is called even when no bitmap was held.
        if (listener != null)
            listener.onCleared();
    }

    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
    }

    public void setBitmapByUrl(String url) {
        clearImage();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().load(url).memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(R.drawable.placehold_l).into(imageView);
    }

    public void clearImage() {
        Drawable d = imageView.getDrawable();
        if (d != null)
            d.setCallback(null);
        imageView.setImageBitmap(null);

        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        bitmap = null;
    }

    public void setBlackBackground(String url){
        // Sets a solid black color on the background layout behind the image.
        background.setBackgroundColor(android.graphics.Color.BLACK);
    }
}
