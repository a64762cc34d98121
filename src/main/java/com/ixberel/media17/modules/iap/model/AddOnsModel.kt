/*
 * Gson model for an add-on promotion, with keys matching the property names. The title and
 * description may be absent. The highlight start time and end time are plain Long values, and
 * discountImageURL defaults to an empty string.
 */
package com.ixberel.media17.modules.iap.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

data class AddOnsModel(
    @SerializedName("title")
    val title: I18TokenModel? = null,
    @SerializedName("titleImageURL")
    val titleImageURL: String,
    @SerializedName("startHighlightTime")
    val startHighlightTime: Long,
    @SerializedName("endTime")
    val endTime: Long,
    @SerializedName("discountImageURL")
    val discountImageURL: String = "",
    @SerializedName("description")
    val description: List<DescriptionModel>? = null,
)
