/*
 * Parcelable singletons naming where the More screen was opened from; each has a label, which is
 * "Livestream_More" for all but GROUP.
 */
package com.ixberel.media17.modules.bottombar.args

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class MoreEntry(val label: String = "Livestream_More") : Parcelable {
    @Parcelize
    object TRIVIA : MoreEntry()

    @Parcelize
    object REMOTE : MoreEntry()

    @Parcelize
    object VIEWER : MoreEntry()

    @Parcelize
    object SINGLE : MoreEntry()

    @Parcelize
    object GROUP : MoreEntry("GroupStream_More")
}
