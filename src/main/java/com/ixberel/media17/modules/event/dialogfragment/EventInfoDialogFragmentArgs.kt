/*
 * Parcelable arguments carrying the event and campaign source from newInstance into
 * EventInfoDialogFragment's args delegate.
 */
package com.ixberel.media17.modules.event.dialogfragment

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.event.model.Event
import kotlinx.parcelize.Parcelize

@Parcelize
data class EventInfoDialogFragmentArgs(
    val eventData: Event,
    val campaignSource: String
) : BundleArgs
