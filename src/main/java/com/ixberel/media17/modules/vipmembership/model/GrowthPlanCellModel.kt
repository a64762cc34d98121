/*
 * Parcelable Gson model of a growth plan cell, where type defaults to 0 in Kotlin construction and
 * status may be null.
 */
package com.ixberel.media17.modules.vipmembership.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class GrowthPlanCellModel(

    @SerializedName("type")
    val type: Int? = 0,

    @SerializedName("status")
    val status: I18TokenModel?


) : Parcelable
