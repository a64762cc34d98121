/*
 * Holds the mutable fields of a registration request, with gender limited to three strings and
 * emailApproval left nullable so that "not collected" stays distinct from 0 and 1. With Gson,
 * deviceType is always sent as a fixed value and referralCode goes out under a different JSON key.
 */
package com.ixberel.media17.model.api

import androidx.annotation.StringDef
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.data.SignupInfo

class Register {
    /**
     * Lint checks this against MALE, FEMALE or PRIVATE; null or any other string still passes at
     * runtime.
     */
    @GenderType
    var gender: String? = null
    /**
     * Defaults to 0 rather than null.
     */
    var age= 0
    var name: String? = null
    var picture: String? = null
    var password: String? = null
    var requestId: String? = null
    var region: String? = null
    var appsflyerID: String? = null
    var advertisingID: String? = null
    var openId: String? = null
    var phoneTwoDigitISO: String? = null

    /*
    * null : 沒收集
    * 0 : 沒勾選
    * 1 : 有勾選 */
    @SignupInfo.EmailApprovalType
    @javax.annotation.Nullable
    var emailApproval:Int? = null

    /**
     * Read-only, so every instance reports "ANDROID".
     */
    @SerializedName("deviceType") val deviceType:String="ANDROID"
    /**
     * The JSON key is referralV2Code, not the property name; it defaults to an empty string rather
     * than null.
     */
    @SerializedName("referralV2Code")
    var referralCode:String=""

    var preferredLabelIDs: List<String>? = null

    companion object {
        const val MALE = "male"
        const val FEMALE = "female"
        const val PRIVATE = "private"
    }

    @StringDef(MALE, FEMALE, PRIVATE)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class GenderType
}
