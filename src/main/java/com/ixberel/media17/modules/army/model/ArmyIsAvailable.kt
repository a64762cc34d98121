/*
 * Gson model that reads the JSON "enable" flag into isEnable.
 */
package com.ixberel.media17.modules.army.model

import com.google.gson.annotations.SerializedName

data class ArmyIsAvailable(
    @SerializedName("enable")
    val isEnable : Boolean
)
