/*
 * Builds a PurchaseDialogViewModel for Koin from two container-resolved use cases, one refreshing
 * quota and one verifying eligibility.
 */
package com.ixberel.media17.di

import com.ixberel.media17.fragment.dialog.viewmodel.PurchaseDialogViewModel
import org.koin.core.definition.Definition

internal val PurchaseDialogViewModelDefinition: Definition<PurchaseDialogViewModel> = {
    PurchaseDialogViewModel(refreshQuotaUseCase = get(),
        verifyEligibilityUseCase = get())
}
