package com.ixberel.media17.modules.iap

import com.google.gson.annotations.SerializedName

/**
 * Gson model for the `config_iap_restricted_region` JSON blob stored in app settings.
 */
data class IapConfigModel(
    @SerializedName("android_apply_version")
    var androidApplyVersion: Int? = null,

    @SerializedName("currency_code")
    var currencyCodeList: List<String>? = null
)
