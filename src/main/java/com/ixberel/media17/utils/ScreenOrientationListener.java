/*
 * Turns raw sensor angles into four coarse buckets and reports each change of bucket to the
 * subclass, but only while the system auto-rotation setting is on. Buckets are renumbered before
 * onRotationChanged sees them.
 */
package com.ixberel.media17.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

public abstract class ScreenOrientationListener extends OrientationEventListener {

    private Context context;
    private int lastOrientation = -1;

    public ScreenOrientationListener(Context context) {
        super(context);
        this.context = context;
    }

    public abstract void onRotationChanged(int deviceOrientation);

    private void notifyOrientation(int orientation) {

        // Renumbers buckets 0 to 1, 1 to 4, 2 to 3 and 3 to 2. For example, an angle of 90 lands
        // in bucket 1 and is reported as 4.
        int o;
        if (orientation == 0) {
            o = 1;
        } else if (orientation == 2) {
            o = 3;
        } else if (orientation == 3) {
            o = 2;
        } else {
            o = 4;
        }

        onRotationChanged(o);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        //Whether the auto-rotation setting is enabled
        int mode = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

        int currentOrientation;

        // Angles of 330 through 29 give bucket 0. The in-between ranges 30-59, 120-149, 210-239
        // and 300-329 give the dead-zone value -1.
        if (orientation < 330 && orientation >= 30) {
            if (orientation >= 60 && orientation < 120) {
                currentOrientation = 1;
            } else if (orientation >= 150 && orientation < 210) {
                currentOrientation = 2;
            } else if (orientation >= 240 && orientation < 300) {
                currentOrientation = 3;
            } else {
                currentOrientation = -1;
            }
        } else {
            currentOrientation = 0;
        }

        if (mode == 0) return; //Screen rotation is locked
        // A value of -1 from the listener means the angle is unknown, and it is ignored. A
        // dead-zone bucket is stored but not reported, so moving back into the previous bucket
        // afterwards is reported again.
        if (lastOrientation != currentOrientation && orientation != -1) {
            lastOrientation = currentOrientation;
            if (currentOrientation != -1) {
                notifyOrientation(currentOrientation);
            }
        }
    }
}
