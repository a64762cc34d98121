package com.ixberel.media17

import android.view.View

/**
 * Click listener for the back button of the video post screen; closes the activity.
 */
class CloseActivityClickListener(val activity: CameraVideoPostActivity) : View.OnClickListener {
    /**
     * Finishes without saving, so the typed caption is dropped.
     */
    override fun onClick(v: View) {
        activity.finish()
    }
}
