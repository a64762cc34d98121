/*
 * Gson model of API health: a baseTime plus endpoints, each identified by method and path. Each
 * endpoint carries an optional list of scores.
 */
package com.fenvolor.biz.aerobic.data.dto

import com.google.gson.annotations.SerializedName

data class ApiEndpointsHealth(
    @SerializedName("baseTime")
    val baseTime: Long? = null,

    @SerializedName("endpoints")
    val endpoints: List<Endpoint>? = null,
) {
    data class Endpoint(
        @SerializedName("method")
        val method: String,

        @SerializedName("path")
        val path: String,

        @SerializedName("scores")
        val scores: List<Score>? = null,
    ) {
        /**
         * Pairs one duration value with the score reported for it.
         */
        data class Score(
            @SerializedName("duration")
            val duration: Int,

            @SerializedName("score")
            val score: Float,
        )
    }
}
