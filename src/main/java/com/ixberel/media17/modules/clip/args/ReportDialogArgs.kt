/*
 * Parcelable arguments carrying the list of ReportItem rows for the dialog, which is empty when no
 * list is passed.
 */
package com.ixberel.media17.modules.clip.args

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReportDialogArgs(
    val textList: List<ReportItem> = emptyList()
) : BundleArgs, Parcelable
