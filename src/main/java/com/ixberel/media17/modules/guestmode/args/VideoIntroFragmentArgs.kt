package com.ixberel.media17.modules.guestmode.args

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

/**
 * Argument of VideoIntroFragment: the region that picks the intro video.
 */
@Parcelize
data class VideoIntroFragmentArgs(
    val region: String
) : BundleArgs
