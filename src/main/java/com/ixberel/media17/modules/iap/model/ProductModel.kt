/*
 * Describes one product with localized name and amount tokens. When a product is built without
 * them, imageURL defaults to an empty string and point to 0.
 */
package com.ixberel.media17.modules.iap.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.I18TokenModel

data class ProductModel(@SerializedName("imageURL") val imageURL: String = "",
                        @SerializedName("productID") val productID: String,
                        @SerializedName("name") val name: I18TokenModel,
                        @SerializedName("amount") val amount: I18TokenModel,
                        @SerializedName("point") val point: Int = 0)
