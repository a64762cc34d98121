/*
 * Holds the leaderboard dialog's arguments (type, region, showAll, optional LiveModel) as a
 * parcelable BundleArgs, with a default for each field.
 */
package com.ixberel.media17.fragment.dialog.args

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.model.LiveModel
import kotlinx.parcelize.Parcelize

@Parcelize
class LiveStreamerLeaderboardDialogFragmentArgs(
    val type: Int = 0,
    val region: String = "",
    val showAll: Boolean = false,
    val liveModel: LiveModel? = null
) : BundleArgs, Parcelable
