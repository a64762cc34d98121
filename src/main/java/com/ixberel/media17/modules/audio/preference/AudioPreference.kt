/*
 * Reports whether the AUDIO_STREAM feature is enabled by asking the shared AppLogic instance.
 */
package com.ixberel.media17.modules.audio.preference

import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel

object AudioPreference {
    @JvmStatic
    fun isAudioStreamEnabled() =
        AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.AUDIO_STREAM)
}
