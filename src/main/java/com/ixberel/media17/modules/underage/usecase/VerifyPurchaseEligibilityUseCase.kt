package com.ixberel.media17.modules.underage.usecase

import com.ixberel.media17.modules.underage.repository.PurchaseEligibilityRepository
import com.ixberel.media17.modules.underage.ui.PurchaseEligibilityUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class VerifyPurchaseEligibilityUseCase(
    private val eligibilityRepository: PurchaseEligibilityRepository,
) {
    suspend fun verifyEligibility(
        state: MutableStateFlow<PurchaseEligibilityUiState>,
        accountId: String,
        idToken: String?,
        amount: Long?,
        ): Boolean {
        // Runs only from Unknown; returns false if a check is running or finished, since nothing
        // here resets to Unknown.
        if (state.value !is PurchaseEligibilityUiState.Unknown) return false
        try {
            state.update { PurchaseEligibilityUiState.Verifying }
            val result = eligibilityRepository.purchaseEligibility(
                accountId = accountId,
                idToken = idToken,
                amount = amount
            )
            if (result.isSuccess) {
                state.update { PurchaseEligibilityUiState.Eligible }
            } else {
                state.update {
                    // A failure without an exception still yields NotEligible, with an
                    // IllegalStateException as cause.
                    PurchaseEligibilityUiState.NotEligible(result.exceptionOrNull() ?: IllegalStateException())
                }
            }
        } catch (expected: Throwable) {
            state.update { PurchaseEligibilityUiState.NotEligible(expected) }
        }
        // True means a check ran, not that the account is eligible.
        return true
    }
}
