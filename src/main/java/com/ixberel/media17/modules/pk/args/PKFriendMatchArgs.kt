/*
 * Parcelable bundle arguments holding an integer PK match value and mode.
 */
package com.ixberel.media17.modules.pk.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class PKFriendMatchArgs(
    val pkMatch: Int,
    val pkMode: Int
) : BundleArgs
