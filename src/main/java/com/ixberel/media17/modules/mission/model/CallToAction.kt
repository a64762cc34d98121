/*
 * Holds a mission's call-to-action data, decoded from JSON by Gson using the serialized key names.
 */
package com.ixberel.media17.modules.mission.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

data class CallToAction (

    @SerializedName("hottestStreamID")
    val hottestStreamID: Int,
    @SerializedName("type")
    val type: Int,
    @SerializedName("description")
    val description: I18TokenModel

)
