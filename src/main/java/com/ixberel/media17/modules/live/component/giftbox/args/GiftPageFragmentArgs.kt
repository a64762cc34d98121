/*
 * Parcelable arguments for a single gift page; unlike the gift box arguments, no value has a
 * default, so each caller must supply every one.
 */
package com.ixberel.media17.modules.live.component.giftbox.args

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import kotlinx.parcelize.Parcelize

@Parcelize
data class GiftPageFragmentArgs(
    val position: Int,
    private val entryPoint: String,
    val pageGifts: LiveGiftModelsTab.Gifts,
    val liveStreamId: Int,
    val style: GiftBoxStyle
) : Parcelable, BundleArgs
