/*
 * Fps event of type "fps" that keeps its fpsIndex and also hands it to putExtra.
 */
package com.fenvolor.core.apmsdk.ui.draw.data

import com.fenvolor.core.apmsdk.data.TrackingEvent

class FpsTrackingEvent : TrackingEvent("fps") {

    companion object {
    }

    private var fpsIndex = 0F

    fun setFpsIndex(value: Float) {
        fpsIndex = value
        putExtra("fpsIndex", value)
    }
}
