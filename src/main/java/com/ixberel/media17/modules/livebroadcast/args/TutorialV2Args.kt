/*
 * Parcelable fragment arguments holding a list of TutorialItemModelV2 entries; the list has no
 * default and must be supplied.
 */
package com.ixberel.media17.modules.livebroadcast.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.livebroadcast.model.TutorialItemModelV2
import kotlinx.parcelize.Parcelize

@Parcelize
data class TutorialV2Args(
    val tutorialList: List<TutorialItemModelV2>
) : BundleArgs
