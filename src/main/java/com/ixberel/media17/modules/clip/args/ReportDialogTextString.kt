/*
 * Dialog row whose label is a literal string instead of a resource id. Otherwise it matches
 * ReportDialogText, and Parcelize generates its parceling code.
 */
package com.ixberel.media17.modules.clip.args

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReportDialogTextString(
    val text: String,
    override val colorResource: Int,
    override val event: Int,
    override val matomoKey: String? = null
) : ReportItem(colorResource, event, matomoKey), Parcelable
