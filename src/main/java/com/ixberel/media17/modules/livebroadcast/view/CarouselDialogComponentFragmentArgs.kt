/*
 * Parcelable bundle arguments holding the ordered pages that the carousel dialog shows.
 */
package com.ixberel.media17.modules.livebroadcast.view

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class CarouselDialogComponentFragmentArgs(
    val dialogContentList: List<DialogContent>
) : BundleArgs, Parcelable
