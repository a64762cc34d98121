/*
 * Describes one loyalty-point store prize, read from JSON by Gson (`prizeID` maps to `prizeId`),
 * passed between screens as a Parcelable and shown in a recycler list through its layout id. The
 * derived flags read raw integer fields: `custom` and `giftable` mean true only when 1, a `quota`
 * or `quotaPerUser` of 0 means unlimited, and an `endTime` of 0 means permanent. Time checks take
 * the current time as an argument.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoyaltyPrizeModel(
    val category: Category = Category(),
    val custom: Int = 0,
    val description: String = "",
    val endTime: Long = 0,
    val giftable: Int = 0,
    val online: Int = 0,
    val options: List<Option> = emptyList(),
    val previewImage: String = "",
    @SerializedName("prizeID")
    val prizeId: String = "",
    val prizeName: String = "",
    val quota: Int = 0,
    var quotaPerUser: Int = 0,
    val quotaRemain: Int = 0,
    var quotaRemainPerUser: Int = 0,
    val region: String = "",
    val startTime: Long = 0,
    val thumbnail: String = "",
    val type: Int = 0,
    val readOnlyURL: String = ""
) : AdapterData, Parcelable {
    companion object {
        private const val TYPE_ONLINE = 1

        const val TYPE_VIRTUAL_AND_AUTO_SENT = 1
        const val TYPE_VIRTUAL_AND_MANUALLY_SENT = 2
        const val TYPE_NON_VIRTUAL_AND_MANUALLY_SENT = 3
    }

    override fun viewHolderType(): Int {
        return R.layout.item_loyalty_point_shop_prize
    }

    /**
     * Set once when the object is built; any `online` value other than 1, including the default 0,
     * counts as offline.
     */
    private val offline: Boolean = online != TYPE_ONLINE

    val isCustom: Boolean
        get() {
            return custom == 1
        }

    val isGifting: Boolean
        get() {
            return giftable == 1
        }

    val isNonVirtualAndManuallySentPrize: Boolean
        get() {
            return type == TYPE_NON_VIRTUAL_AND_MANUALLY_SENT
        }

    val isOffline: Boolean
        get() {
            return offline
        }

    /**
     * Counts down only for an in-stock prize that has an end time still ahead, e.g. endTime 5000
     * and now 4000 gives true.
     */
    fun isCountDown(now: Long): Boolean {
        return !isSoldOut && !isPermanent && endTime > now
    }

    // Compares the balance with the cheapest option; no options means nothing is required.
    fun isInsufficientPoint(balance: Long): Boolean {
        return balance < (options?.minOfOrNull { option -> option.point } ?: 0L)
    }

    val isPermanent: Boolean
        get() {
            return endTime == 0L
        }

    val isPersonQuotaUnlimited: Boolean
        get() {
            return quotaPerUser == 0
        }

    val isQuotaHasBeenReached: Boolean
        get() {
            // With quotaPerUser 3 and quotaRemainPerUser 0 this is true; with quotaPerUser 0 it is
            // always false.
            return !isPersonQuotaUnlimited && quotaRemainPerUser <= 0
        }

    val isSoldOut: Boolean
        get() {
            return !isUnlimitedQuota && quotaRemain == 0
        }

    fun isTimeUp(now: Long): Boolean {
        // Time is up when now equals endTime exactly; permanent prizes never time up.
        return now >= endTime && !isPermanent
    }

    val isUnlimitedQuota: Boolean
        get() {
            return quota == 0
        }
}
