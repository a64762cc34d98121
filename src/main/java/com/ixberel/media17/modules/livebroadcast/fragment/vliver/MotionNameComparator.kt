/*
 * Orders motions by motionName with case ignored, so a sorted list reads alphabetically whatever
 * the capitalisation.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel

class MotionNameComparator : Comparator<VLiverMotionModel> {
    override fun compare(p0: VLiverMotionModel, p1: VLiverMotionModel): Int {
        return compareValues(p0.motionName.lowercase(), p1.motionName.lowercase())
    }
}
