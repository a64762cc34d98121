/*
 * Re-sorts each received list before passing it on: unpinned motions first, then pinned ones, each
 * group ordered by lowercase id, as in [b, A(pinned), a(pinned)] becoming [b, A, a].
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import kotlinx.coroutines.flow.FlowCollector

class PinSortedMotionsCollector(
    private val collector: FlowCollector<List<VLiverMotionModel>>,
) : FlowCollector<List<VLiverMotionModel>> {
    override suspend fun emit(value: List<VLiverMotionModel>) {
        val motions = value.sortedWith(
            compareBy(PinSortKey, LowercaseIdSortKey)
        )
        collector.emit(motions)
    }
}
