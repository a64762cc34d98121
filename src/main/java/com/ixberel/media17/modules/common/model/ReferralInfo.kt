package com.ixberel.media17.modules.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A user's referral state: whether the referral entrance shows on the profile, and the BBC earned
 * from referrals against its limit.
 */
@Parcelize
data class ReferralInfo(
    val shouldShowEntrance: Boolean = false,
    val earnedBBC: Int? = null,
    val maxBBC: Int? = null
) : Parcelable
