/*
 * Koin factory that returns a fresh RockListPokeViewModel on each call; it resolves nothing from
 * the scope and reads no parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.rockarea.viewmodel.RockListPokeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [RockListPokeViewModel] Koin viewModel 定義（無建構參數）。
 */
internal object RockListPokeViewModelDefinition : Function2<Scope, ParametersHolder, RockListPokeViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RockListPokeViewModel {
        return RockListPokeViewModel()
    }
}
