/*
 * Converts each entity to its model as it arrives, one at a time, with no buffering, for
 * StreamerMappedFlow.
 */
package com.ixberel.media17.modules.armysubs.data.repository

import com.ixberel.media17.modules.armysubs.data.local.entity.ArmyStreamerEntity
import com.ixberel.media17.modules.armysubs.data.model.ArmyStreamer
import com.ixberel.media17.modules.armysubs.data.model.asExternalModel
import kotlinx.coroutines.flow.FlowCollector

// Emits each received entity downstream as its external model
class StreamerMappedFlowCollector(
    private val downstream: FlowCollector<ArmyStreamer>,
) : FlowCollector<ArmyStreamerEntity> {
    override suspend fun emit(value: ArmyStreamerEntity) {
        // Emit suspends until the downstream collector has handled the value, so upstream waits
        // for it.
        downstream.emit(value.asExternalModel())
    }
}
