/*
 * Full-screen image viewer with a title bar and a back arrow; ImageTouchListener lets the user
 * zoom the image by touch. An image comes either as a bitmap, which the view then holds and
 * recycles, or by URL through the image loader with memory caching turned off. clearImage and
 * onClick both empty the image view and recycle any held bitmap, and onClick also notifies the
 * OnClearedListener.
 */
package com.ixberel.media17.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.ixberel.media17.R;
import com.ixberel.media17.picasso.ImageLoader;
import com.ixberel.media17.util.ImageTouchListener;

public class ZoomInView extends LinearLayout implements View.OnClickListener {
    private String title;
    public String getTitle() {
        return title;
    }

    /**
     * Updates both the stored title and the title text view. This works after construction because
     * every constructor inflates the layout first.
     */
    public void setTitle(String title) {
        this.title = title;
        ((TextView) findViewById(R.id.title_name)).setText(title);
    }

    private LinearLayout background;
    private ImageView imageView;
    private Bitmap bitmap;
    private OnClearedListener listener;

    private View titleBar;

    public ZoomInView(Context context) {
        super(context);
        init(context);
    }

    public ZoomInView(Context context, AttributeSet attrs) {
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
        LayoutInflater.from(context).inflate(R.layout.viewer_image_zoomin_view, this, true);
        imageView = (ImageView) findViewById(R.id.zoomin_image);
        background = (LinearLayout) findViewById(R.id.background);
        touchHandler = new ImageTouchListener(getContext(), imageView);
        imageView.setOnTouchListener(touchHandler);
        setupTitleBar();
    }

    private void setupTitleBar() {
        titleBar = findViewById(R.id.title_bar);

        TextView title = (TextView) findViewById(R.id.title_name);
        ImageView backButton = (ImageView) findViewById(R.id.img_left);
        backButton.setImageResource(R.drawable.btn_rrow_selector);
        backButton.setVisibility(VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow acts only when the view's context is an Activity, and then
                // forwards to the activity's back handling. With any other context the tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.onBackPressed();
                }
            }
        });

        if (this.title != null)
            title.setText(this.title);
    }

    @Override
    public void onClick(View v) {
        // The image view is emptied before the bitmap is recycled, so it never draws a recycled
        // bitmap.
        imageView.setImageBitmap(null);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();

        if (listener != null)
            listener.onCleared();
    }

    /**
     * The view takes ownership: clearImage or onClick will recycle this bitmap, so callers must
     * not keep using it afterwards.
     */
    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Any held bitmap is recycled first. The loaded image is not stored in the bitmap field, so
     * later clears leave it to the loader.
     */
    public void setBitmapByUrl(String url) {
        clearImage();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().load(url).memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(R.drawable.placehold_l).into(imageView);
    }

    public void clearImage() {
        // Detaching the old drawable's callback stops that drawable from referring back to this
        // image view.
        Drawable d = imageView.getDrawable();
        if (d != null)
            d.setCallback(null);
        imageView.setImageBitmap(null);

        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        // The field is nulled even when the bitmap was already recycled, so a second call does
        // nothing.
        bitmap = null;
    }
}
