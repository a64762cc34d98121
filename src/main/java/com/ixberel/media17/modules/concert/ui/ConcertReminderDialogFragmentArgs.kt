/*
 * Parcelable bundle arguments that wrap a single ConcertReminderInfoModel for a concert reminder
 * dialog.
 */
package com.ixberel.media17.modules.concert.ui

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.concert.model.ConcertReminderInfoModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConcertReminderDialogFragmentArgs(
    val concertReminderInfo: ConcertReminderInfoModel,
) : BundleArgs
