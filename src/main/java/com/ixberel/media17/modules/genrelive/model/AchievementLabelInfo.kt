/*
 * A label that carries an achievement value and a subtab display name.
 */
package com.ixberel.media17.modules.genrelive.model

data class AchievementLabelInfo(
    val achievementValue: Long = 0,
    val subtabDisplayName: String = ""
) : EntranceLabelInfo() {}
