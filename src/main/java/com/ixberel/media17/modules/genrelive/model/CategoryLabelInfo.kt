/*
 * Carries a category icon, display name and achievement value for a label.
 */
package com.ixberel.media17.modules.genrelive.model

data class CategoryLabelInfo(
    val type: Int = 0,
    val categoryIconUrl: String?,
    val displayName: String?,
    val achievementValue: Long
) : EntranceLabelInfo()
