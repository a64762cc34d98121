/*
 * Koin definition that creates a LiveLeaderBoardViewModel with no injected dependencies; the scope
 * and parameters it receives are unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.leaderboard.LiveLeaderBoardViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveLeaderBoardViewModelFactory : Function2<Scope, ParametersHolder, LiveLeaderBoardViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): LiveLeaderBoardViewModel {
        // A new object is built on each call; Koin's ViewModelStore decides whether an existing
        // one is reused instead.
        return LiveLeaderBoardViewModel()
    }
}
