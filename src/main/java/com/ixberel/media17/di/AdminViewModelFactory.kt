/*
 * Builds an AdminViewModel for Koin's viewModel DSL by taking an AdminRepository from the
 * requesting scope; any parameters passed in are ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.admin.repository.AdminRepository
import com.ixberel.media17.modules.live.component.admin.AdminViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdminViewModelFactory : Function2<Scope, ParametersHolder, AdminViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): AdminViewModel {
        // Koin's get throws if no AdminRepository definition can be resolved from this scope.
        return AdminViewModel(
            scope.get<AdminRepository>()
        )
    }
}
