/*
 * Parcelable UI model for VIP renewal progress, FAQ entry and current level, with an optional next
 * level, so it can travel in a Bundle.
 */
package com.ixberel.media17.modules.vipmembership.model

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * faqTitle holds a string resource id, and progress and faqTitle default to 0 when omitted.
 */
@Parcelize
data class VipRenewalInfo(
    val progress: Int = 0,
    val progressInfo: CharSequence?,
    val progressMsg: CharSequence?,
    @StringRes val faqTitle: Int = 0,
    val faqLink: String,
    val currentPoint: Long,
    val currentLevel: VipLevelInfo,
    val nextLevel : VipLevelInfo?
) : Parcelable, IVipMembershipUiModel
