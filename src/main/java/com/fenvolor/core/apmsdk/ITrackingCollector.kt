/*
 * Sink for TrackingEvent values; track may be called on any thread.
 */
package com.fenvolor.core.apmsdk

import androidx.annotation.AnyThread

import com.fenvolor.core.apmsdk.data.TrackingEvent

interface ITrackingCollector {
    @AnyThread
    fun track(event: TrackingEvent)

    fun flush()
}
