package com.ixberel.media17.modules.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which entries of the own-profile settings a user is shown (1 = shown): revenue, prizes, the
 * contract application and the daily poker.
 */
@Parcelize
data class ProfileDisplayInfoModel(
    val myRevenue: Int = 0,
    val myPrize: Int = 0,
    val myContractApplication: Int = 0,
    val myDailyPoker: Int = 0
) : Parcelable
