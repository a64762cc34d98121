/*
 * Gson body that sends the style ids as a JSON array under styleIDs.
 */
package com.ixberel.media17.modules.userstyle.model

import com.google.gson.annotations.SerializedName

data class UpdateOrderBody(
    @SerializedName("styleIDs")
    val styleIDs: List<String>
)
