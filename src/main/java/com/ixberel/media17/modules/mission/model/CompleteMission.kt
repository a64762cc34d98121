/*
 * Wraps the animation identifier that comes back in mission-completion JSON.
 */
package com.ixberel.media17.modules.mission.model

import com.google.gson.annotations.SerializedName

data class CompleteMission(

    @SerializedName("animationID")
    val animationID: String
)
