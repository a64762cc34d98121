/*
 * Gson-mapped schedule pairing a nullable list of day entries with one shared hour.
 */
package com.ixberel.media17.modules.guestmode.model

import com.google.gson.annotations.SerializedName

class GuestModeReqularPNModels(
    @SerializedName("days")
    val days: List<GuestModeRegularPNModel>?,
    @SerializedName("hour")
    val hour: Int
)
