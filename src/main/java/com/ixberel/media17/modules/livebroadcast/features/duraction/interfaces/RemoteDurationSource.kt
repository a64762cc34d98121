/*
 * A remote duration feed that pushes values to a subscribed listener until it is stopped.
 */
package com.ixberel.media17.modules.livebroadcast.features.duraction.interfaces

interface RemoteDurationSource{
    fun stop()
    fun subscribe(listener: DurationListener)
}
