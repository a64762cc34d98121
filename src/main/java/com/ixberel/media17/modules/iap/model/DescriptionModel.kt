/*
 * Gson model for one description entry pairing an image URL with localized text; both keys are
 * required.
 */
package com.ixberel.media17.modules.iap.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

data class DescriptionModel(
    @SerializedName("imageURL")
    val imageURL: String,
    @SerializedName("text")
    val text: I18TokenModel,
)
