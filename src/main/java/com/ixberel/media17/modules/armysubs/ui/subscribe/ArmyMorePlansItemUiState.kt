/*
 * Pairs one tier with the member count shown in its row, which may be absent.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier

data class ArmyMorePlansItemUiState(
    val tier: ArmySubsTier,
    val numberOfMembersNeeded: Int?
)
