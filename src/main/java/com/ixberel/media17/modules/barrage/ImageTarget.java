/*
 * Holds the bitmap for one barrage image. The URL and view host are set at construction. A
 * successful load stores the bitmap in a public field and asks the host to redraw the held
 * danmaku.
 */
package com.ixberel.media17.modules.barrage;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.ixberel.media17.modules.loadimage.LoadBitmapCallback;

import java.lang.ref.WeakReference;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class ImageTarget implements LoadBitmapCallback {
    public Bitmap bitmap;
    public String imageUrl;

    private WeakReference<IDanmakuView> viewRef;
    private BaseDanmaku danmaku;

    public ImageTarget(IDanmakuView viewHost, String imageUrl) {
        this.viewRef = new WeakReference<>(viewHost);
        this.imageUrl = imageUrl;
    }

    @Override
    public void onError(@NonNull Exception e) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(@NonNull Bitmap bitmap) {
        this.bitmap = bitmap;
        // The host is held weakly, so if it was collected before the load finished, the redraw is
        // skipped.
        IDanmakuView viewHost = viewRef.get();
        if (viewHost != null) viewHost.invalidateDanmaku(danmaku, true);
    }
}
