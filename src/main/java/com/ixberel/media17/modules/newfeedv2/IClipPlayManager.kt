/*
 * Contract for a feed playback coordinator: attach and detach holders, set the viewport,
 * re-evaluate playback, toggle mute and forward lifecycle events.
 */
package com.ixberel.media17.modules.newfeedv2

import com.ixberel.media17.modules.newfeedv2.model.HolderVideoController

interface IClipPlayManager {
    fun attachHolder(holder: HolderVideoController)
    fun detachHolder(holder: HolderVideoController)
    fun setViewportRect(left: Int, top: Int, right: Int, bottom: Int)
    fun updatePlayback()
    fun toggleMute()
    fun onPause()
    fun onResume()
    fun onDestroy()
}
