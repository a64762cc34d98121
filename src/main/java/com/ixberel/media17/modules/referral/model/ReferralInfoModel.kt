/*
 * Gson shape of the referral info payload, mapped by the SerializedName keys. It holds award log
 * entries, a currency string and one Info block with the code, message, URL, monthly award, end
 * time and rules. Gson fills fields reflectively, so a key missing from the JSON can leave a
 * non-null Kotlin property null at runtime.
 */
package com.ixberel.media17.modules.referral.model

import com.google.gson.annotations.SerializedName

data class ReferralInfoModel(
    @SerializedName("awardLogs")
    val awardLogs: List<AwardLog>,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("info")
    val info: Info
) {
    /**
     * One award record: the award amount, its date string and the invite count tied to it.
     */
    data class AwardLog(
        @SerializedName("award")
        val award: Int,
        @SerializedName("date")
        val date: String,
        @SerializedName("numInvite")
        val numInvite: Int
    )

    data class Info(
        @SerializedName("endTime")
        val endTime: Long,
        @SerializedName("month")
        val month: Int,
        @SerializedName("monthlyAward")
        val monthlyAward: Long,
        @SerializedName("referralCode")
        val referralCode: String,
        @SerializedName("referralMsg")
        val referralMsg: String,
        @SerializedName("referralURL")
        val referralURL: String,
        @SerializedName("ruleTitle")
        val ruleTitle: String,
        @SerializedName("rules")
        val rules: List<String>
    )
}
