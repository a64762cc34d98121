/*
 * Holds Gson-mapped rising-star state: a level, a progress value and four nullable, reassignable
 * BaggageMission lists for streamer time, viewer, achievement and promotion missions.
 */
package com.ixberel.media17.modules.streamergrowth.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.mission.baggage.model.BaggageMission

/**
 * No parameter has a default, so there is no no-argument constructor; Gson allocates the object
 * without one, and a missing list key reads as null.
 */
data class RisingStarModel(
    @SerializedName("level")
    val level: Int ,
    @SerializedName("progress")
    val progress: Int,
    @SerializedName("streamerTimeMissions")
    var streamerTimeMissions: ArrayList<BaggageMission>?,
    @SerializedName("viewerMissions")
    var viewerMissions: ArrayList<BaggageMission>?,
    @SerializedName("achievementMissions")
    var achievementMissions: ArrayList<BaggageMission>?,
    @SerializedName("promotionMissions")
    var promotionMissions: ArrayList<BaggageMission>?,
)
