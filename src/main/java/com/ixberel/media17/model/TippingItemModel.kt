/*
 * Parcelable Gson model for one tipping item: the string id is required, while point and iconUrl
 * may be null.
 */
package com.ixberel.media17.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TippingItemModel(
    @SerializedName("id")
    var id : String,
    @SerializedName("point")
    var point : Int?,
    @SerializedName("iconUrl")
    var iconUrl : String?
) : Parcelable
