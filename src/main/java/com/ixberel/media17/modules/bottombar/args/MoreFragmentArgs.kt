/*
 * Parcelable bundle arguments carrying one entry point, which defaults to MoreEntry.SINGLE when
 * none is given.
 */
package com.ixberel.media17.modules.bottombar.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class MoreFragmentArgs(
    val entryPoint: MoreEntry = MoreEntry.SINGLE,
) : BundleArgs
