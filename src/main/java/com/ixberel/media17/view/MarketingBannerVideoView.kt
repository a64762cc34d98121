package com.ixberel.media17.view

import android.content.Context

/**
 * The home marketing banner's video: a BannerVideoView whose finalize-release toggle is set as a
 * property, as the home page configures it from AppLogic.
 */
class MarketingBannerVideoView(context: Context) : BannerVideoView(context) {

    var toggleFinalizeRelease: Boolean = false
        @JvmName("toggleFinalizeReleaseValue") get
        @JvmName("toggleFinalizeReleaseValueSet") set(value) {
            field = value
            @Suppress("DEPRECATION")
            setToggleFinalizeRelease(value)
        }
}
