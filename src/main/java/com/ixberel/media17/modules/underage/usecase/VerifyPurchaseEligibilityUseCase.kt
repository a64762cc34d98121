/*
 * Runs a one-shot eligibility check that moves the state from Unknown to Verifying, then to
 * Eligible or NotEligible based on the repository's Result. The Boolean shows whether a check was
 * started.
 */
package com.ixberel.media17.modules.underage.usecase

import com.ixberel.media17.modules.underage.repository.PurchaseEligibilityRepository
import com.ixberel.media17.modules.underage.ui.PurchaseEligibilityUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class VerifyPurchaseEligibilityUseCase(
    private val eligibilityRepository: PurchaseEligibilityRepository,
) {
    suspend fun verifyEligibility(
        eligibility: MutableStateFlow<PurchaseEligibilityUiState>,
        productId: String,
        currencyCode: String?,
        priceAmountMicros: Long?,
        ): Boolean {
        // Any state other than Unknown returns false and leaves the state unchanged, so the state
        // must be set back to Unknown before another check can run.
        if (eligibility.value !is PurchaseEligibilityUiState.Unknown) return false
        try {
            eligibility.update { PurchaseEligibilityUiState.Verifying }
            val result = eligibilityRepository.purchaseEligibility(
                productId = productId,
                currencyCode = currencyCode,
                amount = priceAmountMicros
            )
            if (result.isSuccess) {
                eligibility.update { PurchaseEligibilityUiState.Eligible }
            } else {
                eligibility.update {
                    // A failed Result with no exception still gives NotEligible, with a new
                    // IllegalStateException as its cause.
                    PurchaseEligibilityUiState.NotEligible(result.exceptionOrNull() ?: IllegalStateException())
                }
            }
        } catch (expected: Throwable) {
            // Because this catches every Throwable, including CancellationException, a cancelled
            // check ends as NotEligible and still returns true.
            eligibility.update { PurchaseEligibilityUiState.NotEligible(expected) }
        }
        return true
    }
}
