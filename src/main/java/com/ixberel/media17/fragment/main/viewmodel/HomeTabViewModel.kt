package com.ixberel.media17.fragment.main.viewmodel

import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel

/**
 * Types not listed here, HOT_LIVE included, map to "hot".
 */
fun FeatureModel.FeatureType.toTabKey(): String {
    return when (this) {
        FeatureModel.FeatureType.LATEST_LIVE -> "newest"
        FeatureModel.FeatureType.GAMING -> "esport"
        FeatureModel.FeatureType.MUSIC -> "music"
        else -> "hot"
    }
}

/**
 * False for any type other than HOT_LIVE, so callers can test every tab type with it.
 */
internal fun FeatureModel.FeatureType.isHotLiveDisabled(): Boolean =
    this == FeatureModel.FeatureType.HOT_LIVE &&
            !AppLogic.getInstance().featureModel.isFeatureEnabled(FeatureModel.FeatureType.HOT_LIVE)

internal fun FeatureModel.FeatureType.isHotLiveV2Disabled(): Boolean =
    this == FeatureModel.FeatureType.HOT_LIVE_V2 &&
            !AppLogic.getInstance().featureModel.isFeatureEnabled(FeatureModel.FeatureType.HOT_LIVE_V2)

internal fun FeatureModel.FeatureType.isClipsWerewolfOrEc(): Boolean =
    this == FeatureModel.FeatureType.CLIPS ||
            this == FeatureModel.FeatureType.WEREWOLF ||
            this == FeatureModel.FeatureType.EC
