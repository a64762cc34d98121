/*
 * Koin factory function that creates a ConcertInfoViewModel with an IConcertInfoRepository taken
 * from the given scope; it reads no parameters, so callers need not pass any.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.concert.repository.IConcertInfoRepository
import com.ixberel.media17.modules.concert.viewmodel.ConcertInfoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [ConcertInfoViewModel] Koin viewModel 定義。
 */
internal object ConcertInfoViewModelDefinition : Function2<Scope, ParametersHolder, ConcertInfoViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConcertInfoViewModel {
        return ConcertInfoViewModel(
            concertInfoRepository = scope.get<IConcertInfoRepository>()
        )
    }
}
