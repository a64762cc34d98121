/*
 * Parcelable bundle argument carrying the group call host; GroupCallMember must itself be
 * Parcelable for Parcelize.
 */
package com.ixberel.media17.modules.groupcall.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupCallInvitationPobnubArgs(
    val groupCallHost: GroupCallMember
) : BundleArgs
