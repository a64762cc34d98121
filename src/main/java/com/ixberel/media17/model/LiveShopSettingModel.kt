/*
 * Parcelable holder of three non-null strings: seller and buyer marketplace values plus a cart
 * URL.
 */
package com.ixberel.media17.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class LiveShopSettingModel(
    val marketplaceForSeller: String,
    val marketplaceForBuyer: String,
    val goToCartUrl: String
) : Parcelable
