/*
 * Orders motions by id with case counted, so uppercase sorts before lowercase, for example "Z"
 * before "a".
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel

class VrmMotionIdComparator : Comparator<VLiverMotionModel> {
    override fun compare(p0: VLiverMotionModel, p1: VLiverMotionModel): Int {
        return compareValues(p0.id, p1.id)
    }
}
