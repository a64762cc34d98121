/*
 * Gson-mapped sort choice whose JSON key "name" fills sortName with a token model.
 */
package com.ixberel.media17.modules.genrelive.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

/**
 * orderEnable is read from the JSON key orderEnabled.
 */
data class SortOption(
    @SerializedName("sortID")
    val sortID: String,
    @SerializedName("name")
    val sortName: I18TokenModel,
    @SerializedName("orderEnabled")
    val orderEnable: Boolean
)
