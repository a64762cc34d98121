/*
 * Gson-mapped user summary bound by its @SerializedName keys; every field is nullable, but only
 * anonymousInfo has a default, so code that builds one must pass the rest.
 */
package com.ixberel.media17.modules.incentive.superfan.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.pubnub.LevelBadgesModel

data class SimpleUserModel(
    @SerializedName("userID")
    val userId: String?,
    @SerializedName("openID")
    val openId: String?,
    @SerializedName("displayName")
    val displayName: String?,
    @SerializedName("picture")
    val picture: String?,
    @SerializedName("anonymousInfo")
    val anonymousInfo: AnonymousInfoModel? = null,
    @SerializedName("levelBadges")
    val levelBadges: List<LevelBadgesModel>?,
)
