/*
 * Parcelable model of premium stream content: access type, price, preview, time window, payment
 * state and army requirement, with nested payment and army info parcelled along with it.
 */
package com.ixberel.media17.modules.unlockroom.model

import android.os.Parcelable
import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class PremiumContentModel(
    val paymentInfo: PaymentInfoModel? = null,
    val previewURL: String? = null,
    val price: Int = 0,
    val premiumType: Int = 0, //enum, 0: public，1: premium payment, 2: army only。
    val beginTime: Int = 0,
    val endTime: Int = 0,
    var isPreviewLandscape: Boolean = false,
    val armyInfo: ArmyInfo?
) : Parcelable {

    /**
     * premiumType
     * 0: public
     * 1: paid
     * 2: army only
     */
    @IntDef(TYPE_PUBLIC, TYPE_PAID, TYPE_ARMY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PremiumType

    /**
     * The PremiumType annotation lists these values with source retention only, so it adds no
     * runtime check.
     */
    companion object {
        const val TYPE_PUBLIC = 0
        const val TYPE_PAID = 1
        const val TYPE_ARMY = 2
    }

    /**
     * isPaid is read from the JSON key "paid" through Gson, so renaming the property does not
     * change the field name Gson reads.
     */
    @Parcelize
    class PaymentInfoModel(
        val isEnableUnlockCountOnUI: Boolean = false,
        val unlockCount: Int = 0,
        @SerializedName("paid")
        var isPaid: Boolean = false
    ) : Parcelable

    @Parcelize
    class ArmyInfo(
        val status: Int,
        val requiredArmyRank: Int?,
    ) : Parcelable
}
