/*
 * Dialog row whose label is a string resource id. The color, event and optional tracking key are
 * passed up to ReportItem, and Parcelize generates the parceling code.
 */
package com.ixberel.media17.modules.clip.args

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReportDialogText(
    val textResource: Int,
    override val colorResource: Int,
    override val event: Int,
    override val matomoKey: String? = null
) : ReportItem(colorResource, event, matomoKey), Parcelable
