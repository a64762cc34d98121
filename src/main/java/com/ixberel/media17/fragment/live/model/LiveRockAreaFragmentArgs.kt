/*
 * Holds the live broadcast type given to a fragment, made Parcelable by Parcelize.
 */
package com.ixberel.media17.fragment.live.model

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import kotlinx.parcelize.Parcelize

@Parcelize
data class LiveRockAreaFragmentArgs(
    val liveBroadcastType: LiveBroadcastType
) : BundleArgs, Parcelable
