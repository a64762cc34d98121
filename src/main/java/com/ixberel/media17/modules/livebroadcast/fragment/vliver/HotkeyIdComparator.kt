/*
 * Orders motions by id with letter case ignored, so "Wave" and "wave" compare as equal.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel

class HotkeyIdComparator : Comparator<VLiverMotionModel> {
    override fun compare(p0: VLiverMotionModel, p1: VLiverMotionModel): Int {
        return compareValues(p0.id.lowercase(), p1.id.lowercase())
    }
}
