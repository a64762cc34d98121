/*
 * Builds the purchase quota UI state for users who must go through birthday verification, and
 * returns null for everyone else. It asks CheckUnderageUseCase first, and only then reads the
 * underage state from the user settings and fetches the quota from PurchaseQuotaRepository,
 * copying its fields into a PurchaseQuotaUiState.
 */
package com.ixberel.media17.modules.armysubs.domain

import com.ixberel.media17.modules.birthdayverification.model.BirthdayVerificationModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.underage.exception.PurchaseLimitDisabledException
import com.ixberel.media17.modules.underage.repository.PurchaseQuotaRepository
import com.ixberel.media17.modules.underage.ui.PurchaseQuotaUiState

class GetPurchaseQuotaUseCase internal constructor(
    private val checkUnderage: CheckUnderageUseCase,
    private val purchaseQuotaRepo: PurchaseQuotaRepository
) {
    suspend fun getPurchaseQuota(): PurchaseQuotaUiState? {
        // When verification is not needed, the repository is never called.
        if (!checkUnderage.needsBirthdayVerification()) return null

        return try {
            // Only the UNDERAGE state makes the quota visible. A user who passes the check only
            // because no birthday is set still gets a state, with isVisible false.
            val visible = (Setting.userSetting.underageState ==
                    BirthdayVerificationModel.UnderageState.UNDERAGE.ordinal)

            val quota = purchaseQuotaRepo.purchaseQuota()

            PurchaseQuotaUiState(
                amount = quota.amount,
                balance = quota.balance,
                currencyCode = quota.currencyCode,
                resetDate = quota.resetDate,
                isLoading = false,
                isVisible = visible,
            )
        } catch (_: PurchaseLimitDisabledException) {
            null
        }
    }
}
