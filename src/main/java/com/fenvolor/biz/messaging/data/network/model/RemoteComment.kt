/*
 * Gson model of a comment that maps the JSON keys displayUser.userID and content to Kotlin names.
 */
package com.fenvolor.biz.messaging.data.network.model

import com.google.gson.annotations.SerializedName

internal data class RemoteComment(
    @SerializedName("displayUser") val commenter: Commenter,
    @SerializedName("content") val text: String
) {
    data class Commenter(
        @SerializedName("userID") val userId: String
    )
}
