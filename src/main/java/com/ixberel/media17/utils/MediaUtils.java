package com.ixberel.media17.utils;

import android.graphics.Bitmap;
import android.os.Handler;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.business.AppLogic;

import java.io.File;
import java.io.FileOutputStream;

public class MediaUtils {

    /**
     * Writes the screenshot as a JPEG file in the media folder, then reports its path, or the
     * failure, through the handler's thread.
     */
    public static void saveScreenshot(Handler handler, Bitmap bitmap, AppLogic.CallBackListener listener) {
        String path = Singleton.getInstance().getMediaDir() + Singleton.generateFileName("jpg");
        boolean saved;
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
            saved = false;
        }
        if (listener == null) {
            return;
        }
        final boolean success = saved;
        handler.post(() -> {
            if (success) {
                listener.onSuccess(path);
            } else {
                listener.onFailure();
            }
        });
    }
}
