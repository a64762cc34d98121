/*
 * Produces a NonRealtimeGiftViewModel for Koin, resolving INonRealTimeGiftSettingRepository from
 * the scope passed in.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.nonrealtimegift.repository.INonRealTimeGiftSettingRepository
import com.ixberel.media17.modules.nonrealtimegift.viewmodel.NonRealtimeGiftViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object NonRealtimeGiftViewModelFactory :
    (Scope, ParametersHolder) -> NonRealtimeGiftViewModel {
    /**
     * A new view model is built on each call, and resolution throws if the setting repository is
     * not defined.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): NonRealtimeGiftViewModel =
        NonRealtimeGiftViewModel(
            viewModelScope.get<INonRealTimeGiftSettingRepository>()
        )
}
