/*
 * Keeps only the pinned motions from each received list, sorts them by id with case ignored, and
 * forwards them. A list with no pinned motions forwards an empty list.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import kotlinx.coroutines.flow.FlowCollector

class PinnedMotionsCollector(
    private val collector: FlowCollector<List<VLiverMotionModel>>,
) : FlowCollector<List<VLiverMotionModel>> {
    override suspend fun emit(value: List<VLiverMotionModel>) {
        val motions = value.filter(VLiverMotionModel::pined).sortedWith(HotkeyIdComparator())
        collector.emit(motions)
    }
}
