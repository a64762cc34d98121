/*
 * Gson maps the "items" array into a list of entries, each pairing a system health factor with its
 * score.
 */
package com.fenvolor.biz.aerobic.data.dto

import com.google.gson.annotations.SerializedName

data class ScoreList(
    @SerializedName("items")
    val scores: List<Item>,
) {
    data class Item(
        @SerializedName("factor")
        val factor: SystemHealthFactor,
        @SerializedName("score")
        val score: SystemHealthScore,
    )
}
