/*
 * Gson target for a quota reply that renames JSON keys, for example purchaseLimitation to amount
 * and remainingQuota to balance.
 */
package com.ixberel.media17.modules.underage.model

import com.google.gson.annotations.SerializedName

/**
 * Local-currency and USD figures sit side by side, and every time field, including timezoneOffset,
 * is read as a Long.
 */
data class PurchaseQuotaResponse(
        @SerializedName("purchaseLimitation") val amount: Int,
        @SerializedName("remainingQuota") val balance: Int,
        @SerializedName("currency") val currencyCode: String,
        @SerializedName("purchaseLimitationUSD") val amountUsd: Int,
        @SerializedName("remainingQuotaUSD") val balanceUsd: Int,
        @SerializedName("startTime") val startDate: Long,
        @SerializedName("endTime") val endDate: Long,
        @SerializedName("resetTime") val resetDate: Long,
        @SerializedName("timezoneOffset") val timezoneOffset: Long
)
