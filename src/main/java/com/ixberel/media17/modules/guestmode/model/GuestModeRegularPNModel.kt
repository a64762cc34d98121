/*
 * Holds one Gson-mapped notification entry: a day number with localized title and message tokens.
 */
package com.ixberel.media17.modules.guestmode.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

data class GuestModeRegularPNModel(
    @SerializedName("day")
    val day: Int,
    @SerializedName("message")
    val message: I18TokenModel,
    @SerializedName("title")
    val title: I18TokenModel
)
