/*
 * Wraps an upstream flow so every list it emits reaches the collector sorted by pin flag, then by
 * lowercase id. Each collect call collects origin anew.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PinSortedMotionsFlow(
    private val origin: Flow<List<VLiverMotionModel>>,
) : Flow<List<VLiverMotionModel>> {
    override suspend fun collect(collector: FlowCollector<List<VLiverMotionModel>>) {
        origin.collect(PinSortedMotionsCollector(collector))
    }
}
