/*
 * Builds a MonsterViewModel for Koin's viewModel DSL from the MonsterRepository resolved in the
 * requesting scope; any parameters are left unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.monster.MonsterRepository
import com.ixberel.media17.modules.live.component.monster.MonsterViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MonsterViewModelFactory : Function2<Scope, ParametersHolder, MonsterViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): MonsterViewModel {
        // Koin's get throws if no MonsterRepository binding can be found from this scope.
        return MonsterViewModel(
            scope.get<MonsterRepository>()
        )
    }
}
