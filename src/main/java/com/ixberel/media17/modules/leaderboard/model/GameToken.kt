/*
 * Holds the accessToken string that Gson reads from the JSON key of the same name.
 */
package com.ixberel.media17.modules.leaderboard.model

import com.google.gson.annotations.SerializedName

data class GameToken(
        @SerializedName("accessToken") val accessToken: String
)
