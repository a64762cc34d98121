/*
 * Plays a GiftView frame animation whose frames are decoded from app assets at
 * folderName/filePath. It reports the end of playback to the optional endListener2 before
 * GiftView's own notifyEnd runs. On attach, it sets the parent's height to bitmapHeight scaled by
 * scaleY.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.view.gift.GiftView;

import java.io.InputStream;

public class TriviaLifeView extends GiftView {

    /**
     * Optional, and called from notifyEnd before the base class handles the end.
     */
    public AnimationEndListener endListener2;

    public interface AnimationEndListener {

        void onAnimationEnd();
    }

    public TriviaLifeView(Context context, int zIndex, int fps, int resId, String alias) {
        super(context, zIndex, fps, resId, alias);
    }

    @Override
    protected String buildFolderPath(String fileName) {
        return "";
    }

    @Override
    protected void notifyEnd() {
        if (endListener2 != null)
            endListener2.onAnimationEnd();
        super.notifyEnd();

    }

    @Override
    protected Bitmap decodeBitmap(String filePath) {
        // Returns null when the asset cannot be opened or decoded. That failure is logged, and the
        // decode time is logged only when no exception was thrown.
        Bitmap b = null;
        try {
            long start = System.currentTimeMillis();
            AssetManager am = context.getAssets();
            String path = folderName + "/" + filePath;
            try (InputStream is = am.open(path)) {
                b = BitmapFactory.decodeStream(is);
            }
            GiftView.log("create bitmap sec=" + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
        return b;
    }

    @Override
    protected void onAttachedToWindow() {
        // Sets the parent's height before super.onAttachedToWindow. Any failure, such as a parent
        // without layout params, is logged and attachment goes on.
        try {
            ((ViewGroup) this.getParent()).getLayoutParams().height = (int) (bitmapHeight * scaleY);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
        super.onAttachedToWindow();
    }


}
