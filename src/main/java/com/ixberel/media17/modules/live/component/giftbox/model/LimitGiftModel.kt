/*
 * Holds a gift's quota and its remaining shared and personal counts, parsed by Gson and passed
 * around as a Parcelable.
 */
package com.ixberel.media17.modules.live.component.giftbox.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LimitGiftModel(
    @SerializedName("giftID")
    val giftID: String = "",
    @SerializedName("quota")
    val quota: Int = 0,
    @SerializedName("quotaRemain")
    var quotaRemain: Int = 0,
    @SerializedName("personalQuotaRemain")
    var personalQuotaRemain: Int = 0
) : Parcelable {
    fun getHasQuotaRemain(): Boolean {
        // Any count at zero or below, such as personalQuotaRemain 0, gives false.
        return quota > 0 && quotaRemain > 0 && personalQuotaRemain > 0
    }

    fun setQuotaValues(newLimitGiftModel: LimitGiftModel) {
        // A model for another gift is ignored, leaving both counts unchanged.
        if (giftID == newLimitGiftModel.giftID) {
            quotaRemain = newLimitGiftModel.quotaRemain
            personalQuotaRemain = newLimitGiftModel.personalQuotaRemain
        }
    }
}
