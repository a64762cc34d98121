/*
 * Describes a message sender as parsed by Gson; the JSON key gloryroadMode fills gloryRoadMode.
 */
package com.ixberel.media17.fragment.notification.model

import com.google.gson.annotations.SerializedName

data class Sender(
    val userID: String?,
    val displayName: String?,
    val picture: String?,
    val name: String?,
    val level: Int,
    val openID: String?,
    val region: String?,
    @SerializedName("gloryroadMode")
    val gloryRoadMode: Int
)
