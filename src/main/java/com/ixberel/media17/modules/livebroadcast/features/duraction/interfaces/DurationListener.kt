/*
 * Callback that receives a stream duration value in seconds.
 */
package com.ixberel.media17.modules.livebroadcast.features.duraction.interfaces

interface DurationListener {
    fun onDurationChanged(duration: Int)
}
