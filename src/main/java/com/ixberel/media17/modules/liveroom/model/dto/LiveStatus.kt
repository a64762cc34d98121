/*
 * Holds a stream's provider code and updatedAt value; each stays null when absent.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.google.gson.annotations.SerializedName

data class LiveStatus(

    @SerializedName("provider")
    val provider : Int? = null,

    @SerializedName("updatedAt")
    val updatedUnixTime : Long? = null

)
