/*
 * Maps raw sensor angles to four coarse buckets and, on each change of bucket, reports to the
 * subclass a screen orientation taken relative to the device's natural orientation. The natural
 * orientation is derived once from the display rotation and the current configuration, then cached
 * for later callbacks. No auto-rotation setting is checked.
 */
package com.ixberel.media17.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import java.util.concurrent.locks.ReentrantLock;

public abstract class SimpleOrientationListener extends OrientationEventListener {

    public int lastOrientation = -1;
    /**
     * Holds ORIENTATION_UNDEFINED until the first reported change, then the computed natural
     * orientation, which is not recomputed afterwards.
     */
    private volatile int cachedOrientation = Configuration.ORIENTATION_UNDEFINED;
    private ReentrantLock lock = new ReentrantLock(true);
    private Context context;

    public SimpleOrientationListener(Context context) {
        super(context);
        this.context = context;
    }

    public abstract void onScreenOrientationChanged(int prevOrientation);
    
    private int resolveOrientation() {
        if (cachedOrientation == Configuration.ORIENTATION_UNDEFINED) {
            lock.lock();
            cachedOrientation = computeNaturalOrientation(context);
            lock.unlock();
        }
        return cachedOrientation;
    }
    
    private int computeNaturalOrientation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Configuration config = context.getResources().getConfiguration();

        int rotation = wm.getDefaultDisplay().getRotation();
        boolean isImplicitOrientationLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Rotation 0 or 180 with a landscape configuration gives landscape, and so does rotation
        // 90 or 270 with a portrait configuration. For example, a device at ROTATION_90 reporting
        // portrait yields ORIENTATION_LANDSCAPE.
        boolean isNaturalOrientationPortrait = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180);
        
        return (isNaturalOrientationPortrait && isImplicitOrientationLandscape) || 
               (!isNaturalOrientationPortrait && !isImplicitOrientationLandscape) ?
               Configuration.ORIENTATION_LANDSCAPE :
               Configuration.ORIENTATION_PORTRAIT;
        
    }

    private void applyOrientation(int orientation) {
        int currentOrientation = resolveOrientation();

        // Bucket 0 reports the natural orientation, buckets 1 and 3 report its opposite, and
        // bucket 2 reports the raw value 3. On a portrait-natural phone, an angle of 270 gives
        // ORIENTATION_LANDSCAPE.
        int compOrientation = Configuration.ORIENTATION_LANDSCAPE;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            compOrientation =  Configuration.ORIENTATION_PORTRAIT;
        }

        if (orientation == 0) {
            onScreenOrientationChanged(currentOrientation);
        } else if (orientation == 2) {
            onScreenOrientationChanged(3);
        } else {
            onScreenOrientationChanged(compOrientation);
        }
    }

    @Override
    public void onOrientationChanged(int changeOrientation) {
        int currentOrientation;
        if (changeOrientation < 330 && changeOrientation >= 30) {
            if (changeOrientation >= 60 && changeOrientation < 120) {
                currentOrientation = 1;
            } else if (changeOrientation >= 150 && changeOrientation < 210) {
                currentOrientation = 2;
            } else if (changeOrientation >= 240 && changeOrientation < 300) {
                currentOrientation = 3;
            } else {
                currentOrientation = -1;
            }
        } else {
            currentOrientation = 0;
        }
        // A value of -1 from the listener is ignored, and a dead-zone bucket is stored but not
        // reported.
        if (lastOrientation != currentOrientation && changeOrientation != -1) {
            lastOrientation = currentOrientation;
            if (currentOrientation != -1) {
                //reverse natural orientation
                applyOrientation(currentOrientation);
            }
        }
    }

}
