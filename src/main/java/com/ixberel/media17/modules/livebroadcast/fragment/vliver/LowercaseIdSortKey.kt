/*
 * Gives a motion's id in lowercase as a sort key, so ordering by it ignores letter case.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel

internal object LowercaseIdSortKey : (VLiverMotionModel) -> String {
    override fun invoke(motion: VLiverMotionModel): String {
        return motion.id.lowercase()
    }
}
