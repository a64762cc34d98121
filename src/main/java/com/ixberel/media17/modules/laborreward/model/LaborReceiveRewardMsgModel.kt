/*
 * Gson-mapped message naming the user shown for a received reward, with the reward's integer value
 * and an optional reward type.
 */
package com.ixberel.media17.modules.laborreward.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.pubnub.DisplayUserPubnub

data class LaborReceiveRewardMsgModel (
    @SerializedName("userInfo")
    val userInfo: DisplayUserPubnub,
    @SerializedName("value")
    val value: Int,
    @SerializedName("rewardType")
    val rewardType: RewardType?
)
