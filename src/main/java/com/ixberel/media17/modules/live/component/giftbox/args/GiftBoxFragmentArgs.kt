/*
 * Holds the launch options of a gift box screen as one parcelable value that can be passed in
 * fragment arguments.
 */
package com.ixberel.media17.modules.live.component.giftbox.args

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.gift.model.GiftTabFragmentData
import kotlinx.parcelize.Parcelize

@Parcelize
data class GiftBoxFragmentArgs(
    val style: GiftBoxStyle = GiftBoxStyle(),
    var isTutorial: Boolean = false,
    val giftTabFragmentData: GiftTabFragmentData = GiftTabFragmentData(),
    val isArchiveOfflineGift: Boolean = false,
    val archiveOfflineUserId: String? = null
) : Parcelable, BundleArgs
