/*
 * Holds brand and model name lists read from JSON keys brand_list and model_list, either of which
 * may be null.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName

data class ForceRedirect(@SerializedName("brand_list") var brandList: MutableList<String>? = null,
                         @SerializedName("model_list") var modelList: MutableList<String>? = null)
