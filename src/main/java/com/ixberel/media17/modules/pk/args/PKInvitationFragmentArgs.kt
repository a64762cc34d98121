/*
 * Parcelable bundle arguments for a PK invitation; only isArchiveSave, pkMatch and inviterUserId
 * are non-null, while ids, picture, topics and duration may be null.
 */
package com.ixberel.media17.modules.pk.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class PKInvitationFragmentArgs (
     val streamId: String?,
     val pkId: String?,
     val userOpenId: String?,
     val userPicUrl: String?,
     val isArchiveSave: Boolean,
     val pkMatch: Int,
     val inviterUserId: String,
     val topics: Set<String>?,
     val duration: Int?
): BundleArgs
