/*
 * Parcelable bundle arguments pairing an integer PK result with a PKModel.
 */
package com.ixberel.media17.modules.pk.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.pk.model.PKModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class PKRevengeArgs(
    val pkResult: Int,
    val pkModel: PKModel
) : BundleArgs
