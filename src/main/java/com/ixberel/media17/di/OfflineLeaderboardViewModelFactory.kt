/*
 * Produces an OfflineLeaderboardViewModel for Koin by injecting the IOfflineLeaderboardRepository
 * resolved from the scope it is given.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.repository.IOfflineLeaderboardRepository
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.viewmodel.OfflineLeaderboardViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object OfflineLeaderboardViewModelFactory :
    (Scope, ParametersHolder) -> OfflineLeaderboardViewModel {
    /**
     * Construction happens on every call. The repository must be resolvable from this scope or
     * Koin raises an error before the view model exists.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): OfflineLeaderboardViewModel =
        OfflineLeaderboardViewModel(
            viewModelScope.get<IOfflineLeaderboardRepository>()
        )
}
