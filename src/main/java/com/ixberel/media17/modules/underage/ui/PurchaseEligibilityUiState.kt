/*
 * Four states of a purchase eligibility check; only NotEligible carries a Throwable explaining the
 * failure.
 */
package com.ixberel.media17.modules.underage.ui

sealed class PurchaseEligibilityUiState {

    object Unknown : PurchaseEligibilityUiState()
    object Verifying : PurchaseEligibilityUiState()
    object Eligible : PurchaseEligibilityUiState()
    data class NotEligible(val error: Throwable) : PurchaseEligibilityUiState()
}
