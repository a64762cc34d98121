/*
 * Loads a gift's first frame from the file named 1 in its folder under the gifts directory, or
 * returns null if that folder is missing.
 */
package com.ixberel.media17.modules.handdrawngift.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixberel.media17.Singleton;

import java.io.File;

public class HandDrawnUtil {
    public static Bitmap loadFirstFrame(String giftName) {
        String path = Singleton.getInstance().getGiftsDir() + giftName + "/";

        if (new File(path).exists()) {
            return BitmapFactory.decodeFile(path + "1");
        } else {
            return null;
        }
    }
}
