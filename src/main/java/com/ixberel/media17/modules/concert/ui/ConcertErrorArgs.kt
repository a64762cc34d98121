/*
 * Parcelable bundle arguments carrying the concert error dialog's message text.
 */
package com.ixberel.media17.modules.concert.ui

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class ConcertErrorArgs(
    val message: String
) : BundleArgs
