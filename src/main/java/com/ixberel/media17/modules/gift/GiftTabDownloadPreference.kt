/*
 * Reports whether the gift tab download feature is on by asking the AppLogic singleton's feature
 * flags on every call.
 */
package com.ixberel.media17.modules.gift

import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel

object GiftTabDownloadPreference {
    /**
     * JvmStatic lets Java callers call this as a static method without going through INSTANCE.
     */
    @JvmStatic
    fun isGiftTabDownloadEnabled(): Boolean {
        return AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GIFT_TAB_DOWNLOAD)
    }
}
