/*
 * Immutable state for the streamer picker screen; every field defaults to null or an empty list,
 * so the no-argument instance is a blank initial state.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import com.ixberel.media17.modules.underage.ui.PurchaseQuotaUiState

data class ArmyStreamerPickerUiState(
    val selectedStreamerUserId: String? = null,
    val error: Throwable? = null,
    val streamers: List<ArmyStreamerUiState> = emptyList(),
    val recommendedStreamers: List<ArmyStreamerUiState> = emptyList(),
    val purchaseQuota: PurchaseQuotaUiState? = null
)
