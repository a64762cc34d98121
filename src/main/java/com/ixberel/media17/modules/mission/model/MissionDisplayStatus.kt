/*
 * Carries a single integer display status read from the JSON key displayStatus.
 */
package com.ixberel.media17.modules.mission.model

import com.google.gson.annotations.SerializedName

data class MissionDisplayStatus(

    @SerializedName("displayStatus")
    val displayStatus: Int
)
