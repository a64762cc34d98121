/*
 * Declares the operations a VLiver engine exposes: loading a nullable model, start and stop, frame
 * rate and size, per-frame drawing, touch forwarding, prioritized motion playback, muting, and
 * status reporting through one optional callback.
 */
package com.ixberel.media17.modules.visualeffect.vliver

import android.view.MotionEvent
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverStatus

interface IVLiverEngine {
    fun setModel(model: VLiverModel?)
    fun start()
    fun setFrameRate(frameRate: Int)
    fun setStatusListener(listener: ((VLiverStatus) -> Unit)?)
    fun playMotion(group: String, priority: VLiverDefine.Priority)
    fun setMuted(isMuted: Boolean)
    fun stop()
    fun setSize(width: Int, height: Int)
    fun onDestroy()
    fun onDraw()
    fun onTouchEvent(event: MotionEvent)
}
