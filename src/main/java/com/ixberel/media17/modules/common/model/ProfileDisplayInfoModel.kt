package com.ixberel.media17.modules.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which entries of the own-profile settings a user is shown (1 = shown): revenue, prizes and the
 * contract application.
 */
@Parcelize
data class ProfileDisplayInfoModel(
    val myRevenue: Int = 0,
    val myPrize: Int = 0,
    val myContractApplication: Int = 0
) : Parcelable
