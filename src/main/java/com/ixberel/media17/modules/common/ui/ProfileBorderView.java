/*
 * A border view that downloads an image by URL and, once the bitmap arrives, installs it as a
 * stretched-center border. The listener passed to the loader is also held in loadCallback until
 * the view is detached.
 */
package com.ixberel.media17.modules.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.modules.loadimage.LoadBitmapCallback;
import com.ixberel.media17.modules.loadimage.LoadImageExt;
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener;
import com.ixberel.media17.view.border.BorderBackgroundView;

public class ProfileBorderView extends BorderBackgroundView {

    private LoadBitmapCallback loadCallback;

    public ProfileBorderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileBorderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadBorderImage(Context context, String url) {
        OnLoadBitmapListener listener = new OnLoadBitmapListener() {
            @Override
            public void onSuccess(@NonNull Bitmap bitmap) {
                setBorder(bitmap,BorderType.STRETCH_CENTER_BORDER);
            }
        };
        // Stored in a field, so the view holds a reference to the listener for as long as the load
        // may still call back.
        loadCallback = listener;
        LoadImageExt.INSTANCE.loadBitmapPlain(context, url, listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops the view's reference to the listener. A later load result can still
        // reach setBorder only if the loader itself holds the listener.
        if (loadCallback != null) {
            loadCallback = null;
        }
    }

}
