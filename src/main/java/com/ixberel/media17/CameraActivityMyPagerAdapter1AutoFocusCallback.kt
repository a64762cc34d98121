package com.ixberel.media17

import android.hardware.Camera

internal class CameraActivityMyPagerAdapter1AutoFocusCallback(
    private val functionCaller: CameraActivityMyPagerAdapter1
) : Camera.AutoFocusCallback {

    /**
     * Sets recordEnabled again whether or not focus succeeded.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera) {
        functionCaller.adapter.activity.recordEnabled = true
    }
}
