/*
 * Refreshes a purchase-quota UI state flow. It marks the state as loading, reads the stored
 * underage state, fetches the quota and writes every quota field in one update. A disabled limit
 * hides the quota without setting an error. Cancellation is rethrown, and any other failure is
 * stored as the error with loading cleared.
 */
package com.ixberel.media17.modules.underage.usecase

import com.ixberel.media17.modules.birthdayverification.model.BirthdayVerificationModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.underage.exception.PurchaseLimitDisabledException
import com.ixberel.media17.modules.underage.repository.PurchaseQuotaRepository
import com.ixberel.media17.modules.underage.ui.PurchaseQuotaUiState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class RefreshPurchaseQuotaUiStateUseCase(
    private val purchaseQuotaRepository: PurchaseQuotaRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val databaseLogic: DatabaseLogic,
) {
    suspend fun refreshState(state: MutableStateFlow<PurchaseQuotaUiState>) {
        try {
            state.update { it.copy(isLoading = true) }

            // Only this read is moved to ioDispatcher; the repository call runs in the caller's
            // context.
            val underageState = withContext(ioDispatcher) { Setting.userSetting.underageState }

            // Compared by ordinal, so reordering UnderageState changes this result; the quota shows
            // only for UNDERAGE.
            val isUnderage = underageState == BirthdayVerificationModel.UnderageState.UNDERAGE.ordinal
            // If this throws, the quota fields keep their old values, because the catch blocks
            // change only loading, visibility and error.
            val quota = purchaseQuotaRepository.purchaseQuota()

            state.update {
                it.copy(
                    amount = quota.amount,
                    balance = quota.balance,
                    currencyCode = quota.currencyCode,
                    resetDate = quota.resetDate,
                    isLoading = false,
                    isVisible = isUnderage,
                    error = null,
                )
            }
        } catch (e: PurchaseLimitDisabledException) {
            // A disabled limit is not an error: quota fields keep their previous values and the
            // quota is hidden.
            state.update {
                it.copy(isLoading = false, isVisible = false)
            }
        } catch (e: CancellationException) {
            // This is rethrown before the Throwable catch so that a cancelled refresh is not
            // stored as an error.
            throw e
        } catch (expected: Throwable) {
            // isVisible and the old quota values are kept, so a quota that was visible stays
            // visible after a failed refresh.
            state.update { it.copy(error = expected, isLoading = false) }
        }
    }
}
