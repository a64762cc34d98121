/*
 * Gson model pairing an animation ID, read from JSON key "animationID", with a token.
 */
package com.ixberel.media17.model.pubnub

import com.google.gson.annotations.SerializedName

data class AnimationInfo(
        @SerializedName("animationID")
        val animationId: String,

        val animationToken: String
)
