/*
 * Bundle arguments for the VRM character setting screen, parcelable, with styleOnHoldPage false
 * unless set.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VRMCharacterSettingFragmentArgs(
    val styleOnHoldPage: Boolean = false
) : BundleArgs, Parcelable
