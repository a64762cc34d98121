/*
 * Holds the arguments passed to the entry animation preview fragment.
 */
package com.ixberel.media17.modules.userstyle.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code so these arguments fit in a Bundle; liveEnterModel may
 * be null.
 */
@Parcelize
data class EntryAnimationPreviewFragmentArgs(
    val liveEnterModel: LiveEnterPubnub?,
    val roleIdentity: Int,
) : BundleArgs
