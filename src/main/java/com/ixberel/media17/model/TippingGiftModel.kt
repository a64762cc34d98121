/*
 * Parcelable Gson model that groups tipping items into an ordered regular list and a special map
 * keyed by string.
 */
package com.ixberel.media17.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TippingGiftModel(
    @SerializedName("regular")
    var regular : List<TippingItemModel>,
    @SerializedName("special")
    var special : Map<String, TippingItemModel>
) : Parcelable
