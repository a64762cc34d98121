/*
 * Holds birthday verification data read by Gson, with both flags carried as integers equal to the
 * ordinals of the nested enums.
 */
package com.ixberel.media17.modules.birthdayverification.model

import com.google.gson.annotations.SerializedName

/**
 * BirthdayVerification
 */
data class BirthdayVerificationModel(
    val birthday: String? = null,
    val isParentalConsent: Int? = ParentalConsentState.NOT_CONSENT.ordinal,
    @SerializedName("isUnderaged")
    val isUnderage: Int = UnderageState.ADULT.ordinal
) {
    /**
     * 是否已經成年
     */
    enum class UnderageState {
        /**
         * ADULT has ordinal 0, the default for isUnderage when the JSON key isUnderaged gives no
         * value.
         */
        ADULT,
        UNDERAGE
    }

    /**
     * 是否進行家長認證
     */
    enum class ParentalConsentState {
        /**
         * NOT_CONSENT has ordinal 0, the isParentalConsent default.
         */
        NOT_CONSENT,
        CONSENT
    }
}
