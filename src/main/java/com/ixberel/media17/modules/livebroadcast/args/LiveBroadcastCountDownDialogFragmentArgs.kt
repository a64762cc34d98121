/*
 * Parcelable fragment arguments holding a remaining countdown in seconds, which defaults to zero.
 */
package com.ixberel.media17.modules.livebroadcast.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class LiveBroadcastCountDownDialogFragmentArgs(
    val remainTimeSecond: Int = 0
) :
    BundleArgs {
}
