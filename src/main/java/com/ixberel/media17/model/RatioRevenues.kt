/*
 * Parcelable revenue entry holding a ratio that defaults to 0.0 and an optional list of Revenues
 * read by Gson.
 */
package com.ixberel.media17.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RatioRevenues(

        @SerializedName("ratio")
        val ratio: Double = 0.0,

        @SerializedName("points")
        val points: List<Revenues>? = null
) : Parcelable, RevenuesDetail
