/*
 * Holds one gift leaderboard entry read from JSON by Gson: the user's profile, a point total and
 * anonymity details. Every field has a default, with point starting at 0 instead of null.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.leaderboard.model.AnonymousInfo

data class GiftLeaderboardModel(
    @SerializedName("userInfo")
    val userInfo: UserModel? = null,

    @SerializedName("point")
    val point: Long? = 0,

    @SerializedName("anonymousInfo")
    val anonymousInfo: AnonymousInfo? = null
)
