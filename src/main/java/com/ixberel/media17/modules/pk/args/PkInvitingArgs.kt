/*
 * Parcelable bundle arguments requiring a user, match mode and PK id, with topics and duration
 * left optional.
 */
package com.ixberel.media17.modules.pk.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.model.UserModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class PkInvitingArgs(
    val userModel: UserModel,
    val matchMode: Int,
    val pkId: String,
    val topics: Set<String>?,
    val duration: Int?
) : BundleArgs
