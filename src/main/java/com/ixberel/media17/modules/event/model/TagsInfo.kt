/*
 * Gson-mapped pair of event tag lists, one for in-progress and one for ended events, read from the
 * JSON keys of the same names.
 */
package com.ixberel.media17.modules.event.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.EventTag
import java.io.Serializable

data class TagsInfo(
    @SerializedName("inProgress") val inProgress : List<EventTag>,
    @SerializedName("hasEnded") val hasEnded : List<EventTag>
): Serializable
