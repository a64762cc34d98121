/*
 * Uses a motion's pined flag as the sort key, and ascending order puts false before true.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel

internal object PinSortKey : (VLiverMotionModel) -> Comparable<*>? {
    override fun invoke(motion: VLiverMotionModel): Comparable<*> = motion.pined
}
