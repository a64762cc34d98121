/*
 * Gson model that maps the JSON key ladderings to a nullable list of stream profiles.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.google.gson.annotations.SerializedName

data class GroupCallStreamProfileConfig(
        @SerializedName("ladderings")
        val profileList: List<StreamProfileModel>? = null
)
