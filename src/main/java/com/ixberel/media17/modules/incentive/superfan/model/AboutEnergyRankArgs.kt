/*
 * Parcelable arguments pairing a required AboutEnergyRankType with an optional user id and
 * optional single or list Parcelable attachments, all null by default.
 */
package com.ixberel.media17.modules.incentive.superfan.model

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class AboutEnergyRankArgs(
        val type: AboutEnergyRankType,
        val userId: String? = null,
        val attach: Parcelable? = null,
        val attachList: List<Parcelable>? = null
) : BundleArgs, Parcelable
