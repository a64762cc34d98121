/*
 * Koin factory that returns a new LiveBroadcastMoreSettingsViewModel on each call, using neither
 * the scope nor the parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastMoreSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [LiveBroadcastMoreSettingsViewModel] Koin definition。
 * 不需要任何 Repository 參數，直接建立。
 */
internal object LiveBroadcastMoreSettingsViewModelDefinition : Function2<Scope, ParametersHolder, LiveBroadcastMoreSettingsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveBroadcastMoreSettingsViewModel {
        // No Koin lookups happen here, so a missing registration elsewhere cannot break it.
        return LiveBroadcastMoreSettingsViewModel()
    }
}
