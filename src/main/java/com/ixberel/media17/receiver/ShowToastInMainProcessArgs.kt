/*
 * Carries toast settings between processes as Parcelize Bundle extras; its defaults match those of
 * sendShowToastBroadcast, while showToast passes its own values.
 */
package com.ixberel.media17.receiver

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShowToastInMainProcessArgs(
    val message: String = "",
    val isLongDuration: Boolean = true,
    val iconResId: Int? = null,
    val applyThemeIconTintColor: Boolean = false,
    val tryAsSnackbar: Boolean = false,
    val isShowingImmediately: Boolean = true,
) : BundleArgs
