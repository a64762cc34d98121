/*
 * Gson-parsed response whose "gifts" array becomes a list of limited-gift models.
 */
package com.ixberel.media17.modules.live.component.giftbox.model

import com.google.gson.annotations.SerializedName

data class LimitGiftApiResult(
    @SerializedName("gifts")
    val gifts: List<LimitGiftModel>
)
