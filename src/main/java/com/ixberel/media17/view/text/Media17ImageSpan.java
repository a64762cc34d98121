/*
 * An image span whose picture can be swapped for a bitmap delivered through LoadBitmapCallback. It
 * starts from the drawable the superclass builds from a resource or bitmap. onSuccess rescales the
 * new bitmap to a set height or to the current drawable's height, wraps it with bounds at its own
 * size, and fires the listener once. getSize and draw read whatever loadDrawable holds, so text
 * laid out after onSuccess uses the new image. The height and listener must be set before the load
 * completes.
 */
package com.ixberel.media17.view.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.model.pubnub.LiveCommentPubnub;
import com.ixberel.media17.modules.loadimage.LoadBitmapCallback;

public class Media17ImageSpan extends ImageSpan implements LoadBitmapCallback {

    public interface OnImageLoadedListener {
        void onImageLoaded();
    }

    private int spaceCount;
    private int offsetX = 0;
    private int offsetY = 0;
    private int height;

    OnImageLoadedListener listener;

    private LiveCommentPubnub comment = null;

    private @Nullable Drawable drawable;
    private Context context;


    public Media17ImageSpan(Context context, int resourceId, int spaceCount) {
        super(context, resourceId);
        this.spaceCount = spaceCount;
        this.context = context;
    }

    private Drawable loadDrawable() {
        if (drawable == null) {
            drawable = getDrawable();
        }
        return drawable;
    }


    public Media17ImageSpan(Context context, Bitmap b, int spaceCount) {
        super(context, b);
        this.spaceCount = spaceCount;
        this.context = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(@NonNull Exception e) {
        // Dropping the listener means a later onSuccess replaces the image without notifying
        // anyone.
        listener = null;
    }

    @Override
    public void onSuccess(@NonNull Bitmap bitmap) {
        drawable = loadDrawable();
        // If the superclass yields no drawable, the bitmap is used at its own size.
        if (drawable != null) {
            if (height > 0) {
                if (bitmap.getHeight() != height) {
                    int width = bitmap.getWidth();
                    // Width is scaled by the same ratio to keep the aspect: a 200x100 bitmap with
                    // height 40 becomes 80x40.
                    int newWidth = width * height / bitmap.getHeight();
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, height, true);
                }
            } else {
                int imageSpanDrawableHeight = drawable.getIntrinsicHeight();

                if (bitmap.getHeight() != imageSpanDrawableHeight) {
                    int width = bitmap.getWidth();
                    int newWidth = width * imageSpanDrawableHeight / bitmap.getHeight();
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, imageSpanDrawableHeight, true);
                }
            }
        }

        // The Resources-based constructor lets the intrinsic size follow the display density.
        if (context != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            drawable = new BitmapDrawable(bitmap);
        }
        int imageSpanDrawableWidth = drawable.getIntrinsicWidth();
        int imageSpanDrawableHeight = drawable.getIntrinsicHeight();
        // A new BitmapDrawable has empty bounds; without this the span would report width 0 and
        // draw nothing.
        drawable.setBounds(0, 0, Math.max(imageSpanDrawableWidth, 0), Math.max(imageSpanDrawableHeight, 0));
        if (listener != null) {
            listener.onImageLoaded();
        }
        // Cleared after firing, so each setListener call yields at most one notification.
        listener = null;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = loadDrawable();
        canvas.save();

        // Center the drawable vertically against the font metrics, measured from the line bottom
        int drawableHeight = drawable.getIntrinsicHeight();
        int fontHeight = paint.getFontMetricsInt().descent-paint.getFontMetricsInt().ascent;
        int center = bottom + (drawableHeight - fontHeight) / 2;
        // Same placement as the drawable text span: bottom 100, drawable 40 and font 30 put the
        // image between 65 and 105.
        int transY = center - drawable.getBounds().bottom;

        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns an ordinary space, spaceCount - 2 no-break spaces and another ordinary space. So
     * spaceCount 5 gives five characters, and any value up to 2 gives two. The no-break run cannot
     * be split across lines.
     */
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

    public void setComment(LiveCommentPubnub comment) {
        this.comment = comment;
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

        return rect.right;
    }

    /**
     * A positive value fixes the pixel height for the next onSuccess; zero or less falls back to
     * the current drawable's intrinsic height.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setListener(OnImageLoadedListener listener) {
        this.listener = listener;
    }
}
