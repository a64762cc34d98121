/*
 * Reports every completed single tap as handled, so a GestureDetector using it returns true on
 * tap-up.
 */
package com.ixberel.media17.adapter.recycleview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SingleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

}
