/*
 * Two models count as the same when their character bases match, so two nulls or two null bases
 * also compare equal.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterAndTransformationModel

/**
 * [SameBaseComparer]：兩個模型的角色 base 相同時視為同一模型，
 * 反之則視為模型已變更。
 */
internal object SameBaseComparer {
    operator fun invoke(
        a: VLiverCharacterAndTransformationModel?,
        b: VLiverCharacterAndTransformationModel?
    ): Boolean {
        return a?.character?.base == b?.character?.base
    }
}
