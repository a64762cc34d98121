/*
 * Parcelable category key read from JSON, where the itemID field fills itemId; Parcelize generates
 * the parceling code.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Category(@SerializedName("itemID") val itemId: String = "",
                    val subType: Int = 0,
                    val type: Int = 0): Parcelable
