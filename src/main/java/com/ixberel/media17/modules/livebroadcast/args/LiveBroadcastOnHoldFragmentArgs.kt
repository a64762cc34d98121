/*
 * Parcelable fragment arguments pairing a group call's info with a room id, plus an optional
 * display name, picture, subtab ID and topic list.
 */
package com.ixberel.media17.modules.livebroadcast.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import kotlinx.parcelize.Parcelize

/**
 * Only callInfo and roomId are non-null, and no field has a default, so every value must be given,
 * even if null.
 */
@Parcelize
data class LiveBroadcastOnHoldFragmentArgs(
    val callInfo: GroupCallInfo,
    val roomId: Int,
    val displayName: String?,
    val picture: String?,
    val subtabID: String?,
    val topics: List<String>?
) :
    BundleArgs
