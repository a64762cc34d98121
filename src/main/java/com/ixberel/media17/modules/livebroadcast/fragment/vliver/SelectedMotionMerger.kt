/*
 * Returns either the VRM or the general motion list, chosen by model type, as an id-sorted copy.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine

/**
 * 單一件事：根據目前模型類型，決定回傳哪個動作清單（依 id 排序）——VRM 用 VRM 動作、否則一般動作，不做其他處理。
 */
internal object SelectedMotionMerger {
    operator fun invoke(
        type: VLiverDefine.VLiverModelType?,
        vliverActionList: List<VLiverMotionModel>?,
        vrmActionList: List<VLiverMotionModel>?
    ): List<VLiverMotionModel>? {
        // A null type uses the general list. If the chosen list is null, the result is null even
        // when the other list has items.
        return if (type == VLiverDefine.VLiverModelType.VRM) {
            vrmActionList?.sortedBy { it.id }
        } else {
            vliverActionList?.sortedBy { it.id }
        }
    }
}
