/*
 * Observer for nullable character models that ignores every value it receives, null included.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel

internal object EmptyCharacterModelObserver : (VLiverVRMCharacterModel?) -> Unit {
    override fun invoke(model: VLiverVRMCharacterModel?) {}
}
