/*
 * Parcelable holder that carries the optional VRM character model into the agreement dialog's
 * arguments.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.dialog

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class VRMCharacterAgreementDialogArgs(
    val vrmModel: VLiverVRMCharacterModel? = null
) : BundleArgs
