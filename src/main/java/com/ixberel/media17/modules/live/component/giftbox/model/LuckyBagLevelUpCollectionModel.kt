/*
 * Wraps the luckyBags list of a Gson-parsed JSON payload.
 */
package com.ixberel.media17.modules.live.component.giftbox.model

import com.google.gson.annotations.SerializedName

data class LuckyBagLevelUpCollectionModel(
    @SerializedName("luckyBags")
    val luckyBags: List<LuckyBag>
)
