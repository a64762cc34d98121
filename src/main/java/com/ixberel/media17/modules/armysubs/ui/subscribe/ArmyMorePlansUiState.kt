/*
 * Groups the tier rows under an id as one subscription plan card.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

data class ArmyMorePlansUiState(
    override val id: String,
    val tiers: List<ArmyMorePlansItemUiState>
) : ArmySubscriptionPlanCardUiState
