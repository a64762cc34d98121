/*
 * Builds a PurchaseEventViewModel for Koin, taking its single constructor dependency from the
 * scope that runs the definition.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.purchaseevent.viewModel.PurchaseEventViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val PurchaseEventViewModelDefinition: Scope.(ParametersHolder) -> PurchaseEventViewModel = {
    PurchaseEventViewModel(get())
}
