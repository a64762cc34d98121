/*
 * Gson-mapped data class holding three strings read from the JSON keys pad, phone and phone18x9.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName

data class AndroidSystem(
        @SerializedName("pad")
        val pad: String,
        @SerializedName("phone")
        val phone: String,
        @SerializedName("phone18x9")
        val phone18x9: String
)
