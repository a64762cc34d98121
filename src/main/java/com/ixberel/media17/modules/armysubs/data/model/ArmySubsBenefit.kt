/*
 * Models a subscription benefit and converts it for display.
 */
package com.ixberel.media17.modules.armysubs.data.model

import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubsBenefitUiState

data class ArmySubsBenefit(
    val id: Int,
    val title: String?,
    val tag: String?
)

/**
 * Drops id; title and tag pass through, nulls included.
 */
internal fun ArmySubsBenefit.asUiState() = ArmySubsBenefitUiState(title = title, tag = tag)
