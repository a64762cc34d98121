/*
 * Maps a numeric promotion code to a promotion type, and a type to the purchase dialog tab it
 * opens: PACKAGE opens the gift-package tab and every other type opens the deposit tab.
 */
package com.ixberel.media17.fragment.live.utils

import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment

enum class IAPPromotionType(val number: Int) {
    DEFAULT(number = 0),
    POINT_EVENT(number = 1),
    PACKAGE(number = 2);

    fun toPurchaseDialogSelectedTab() = when (this) {
        POINT_EVENT -> PurchaseDialogFragment.SelectedTab.DEPOSIT
        PACKAGE -> PurchaseDialogFragment.SelectedTab.GIFT_PACKAGE
        else -> PurchaseDialogFragment.SelectedTab.DEPOSIT
    }

    companion object {
        private val promotionTypeMap = values().associateBy(IAPPromotionType::number)

        fun fromInt(value: Int): IAPPromotionType? {
            // Any number with no constant, such as 3 or -1, yields null.
            return if (value in 0..values().size) promotionTypeMap[value] else null
        }
    }
}
