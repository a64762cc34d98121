/*
 * Gson request body whose one list is serialized under key targetUserIDs.
 */
package com.ixberel.media17.modules.recommend.model

import com.google.gson.annotations.SerializedName

data class TargetStreamerBody(
    @SerializedName("targetUserIDs")
    val targetUserIDs: List<String>
)
