/*
 * Converts a feature type into its banner tab key string, and returns null for types that have no
 * banner tab.
 */
package com.ixberel.media17.model.extension

import com.ixberel.media17.model.FeatureModel

/**
 * The return type is a nullable String inferred from the branches. For example, LATEST_LIVE gives
 * "new" and MUSIC_CHANNEL gives "music_jp", while any type not listed falls to else and gives
 * null.
 */
fun FeatureModel.FeatureType.toBannerTab() = when (this) {
    FeatureModel.FeatureType.HOT_LIVE -> "hot"
    FeatureModel.FeatureType.MUSIC -> "music"
    FeatureModel.FeatureType.EC -> "ec"
    FeatureModel.FeatureType.WEREWOLF -> "werewolves"
    FeatureModel.FeatureType.GOSSIP -> "gossip"
    FeatureModel.FeatureType.LATEST_LIVE -> "new"
    FeatureModel.FeatureType.GAMING -> "gaming"
    FeatureModel.FeatureType.EVENT -> "event"
    FeatureModel.FeatureType.VIP -> "vip"
    FeatureModel.FeatureType.MALE_TAB -> "male_tab"
    FeatureModel.FeatureType.FEMALE_TAB -> "female_tab"
    FeatureModel.FeatureType.MUSIC_CHANNEL -> "music_jp"
    FeatureModel.FeatureType.HANDSUP -> "hands_up"
    FeatureModel.FeatureType.CLASSES -> "classes"
    FeatureModel.FeatureType.GAME_STREAM -> "game"
    else -> null
}
