/*
 * Holds shop info that Gson maps from the serialized field names. The shop defaults to disabled
 * and both URLs default to null.
 */
package com.ixberel.media17.modules.marketplace.model.data

import com.google.gson.annotations.SerializedName

data class MarketplaceShopInfoData(

    @SerializedName("enableShop")
    val enableShop: Boolean = false,

    @SerializedName("marketplaceUrl")
    val marketplaceUrl: String? = null,

    @SerializedName("faqUrl")
    val faqUrl: String? = null
)
