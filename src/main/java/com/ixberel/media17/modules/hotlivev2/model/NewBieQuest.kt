/*
 * Carries a newbie total point count and duration, which Gson maps from the matching JSON keys.
 */
package com.ixberel.media17.modules.hotlivev2.model

import com.google.gson.annotations.SerializedName

data class  NewBieQuest (
    @SerializedName("newbieTotalPoint")
    val newbieTotalPoint : Int,
    @SerializedName("newbieDuration")
    val newbieDuration : Long
)
