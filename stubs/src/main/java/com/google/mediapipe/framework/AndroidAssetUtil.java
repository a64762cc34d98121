// Stand-in for MediaPipe's AndroidAssetUtil (com.google.mediapipe.framework, not served): gives
// graphs access to the app's assets.
package com.google.mediapipe.framework;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AndroidAssetUtil {
    private static AssetManager assetManager;

    private AndroidAssetUtil() {
    }

    /** Lets graphs read assets through the context's asset manager (initializeNativeAssetManager). */
    public static boolean b(Context context) {
        assetManager = context.getAssets();
        return true;
    }

    /** The bytes of an asset, or null when it cannot be read (getAssetBytes). */
    public static byte[] a(AssetManager assets, String name) {
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
