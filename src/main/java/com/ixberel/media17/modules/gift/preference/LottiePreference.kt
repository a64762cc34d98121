package com.ixberel.media17.modules.gift.preference

import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel

/**
 * Nothing is cached here; each call queries AppLogic for the current flag.
 */
object LottiePreference {

    /**
     * 禮物 Lottie 特效總開關，依 AppLogic 中 FeatureType.LOTTIE 的設定決定。
     */
    @JvmStatic
    fun isLottieEnabled(): Boolean =
        AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.LOTTIE)
}
