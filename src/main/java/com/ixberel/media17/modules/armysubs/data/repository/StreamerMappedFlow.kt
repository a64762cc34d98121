/*
 * Adapts a flow of cached streamer entities into a flow of external models by wrapping the
 * downstream collector in StreamerMappedFlowCollector.
 */
package com.ixberel.media17.modules.armysubs.data.repository

import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyStreamerEntity
import com.ixberel.media17.modules.armysubs.data.model.ArmyStreamer
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow that maps each upstream streamer entity to its external model
class StreamerMappedFlow(
    private val upstream: Flow<ArmyStreamerEntity>,
) : Flow<ArmyStreamer> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<ArmyStreamer>) {
        // Nothing runs until collect is called, and each collect re-collects upstream from the
        // start.
        upstream.collect(StreamerMappedFlowCollector(collector))
    }
}
