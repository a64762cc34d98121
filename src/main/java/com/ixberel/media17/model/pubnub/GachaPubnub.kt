/*
 * Wraps one GachaLevelup, which Gson reads from the JSON key "boxgachaLevelUpMsg".
 */
package com.ixberel.media17.model.pubnub

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.liveroom.model.dto.GachaLevelup

data class GachaPubnub(
    @SerializedName("boxgachaLevelUpMsg") val boxgachaLevelUpMsg: GachaLevelup
)
