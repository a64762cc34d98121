/*
 * Immutable promotion data made Parcelable by @Parcelize so it can travel as bundle arguments.
 * endTime defaults to 0 when it is not given.
 */
package com.ixberel.media17.modules.iappromotion.model

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class PromotionIAPInfoModel(
    val merchandiseID: String,
    val targetUserID: String,
    val topImageURL: String,
    val bannerURL: String,
    val displayCountdown: Boolean,
    val endTime: Long = 0,
    val promotionType: Int
) : BundleArgs
