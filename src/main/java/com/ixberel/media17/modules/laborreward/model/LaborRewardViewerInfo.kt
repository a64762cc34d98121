/*
 * Holds a viewer's reward levels, which may be null, and contribution value.
 */
package com.ixberel.media17.modules.laborreward.model

data class LaborRewardViewerInfo (
    val levels: List<LaborRewardLevelModel>?,
    val contributionValue: Int
)
