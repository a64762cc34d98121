/*
 * Groups a mission list response: the missions, a refresh timestamp and a localized description.
 */
package com.ixberel.media17.modules.mission.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.mission.baggage.model.BaggageMission

/**
 * The list holds BaggageMission items from the baggage package, not this package's Mission type.
 */
data class ResMissionInfo (

    @SerializedName("missions")
    val missions: ArrayList<BaggageMission>,
    @SerializedName("refreshTimestamp")
    val refreshTimestamp: Long,
    @SerializedName("description")
    val description: I18TokenModel
)
