/*
 * Creates a LiveVoteViewModel for Koin without injecting any dependencies; the scope and
 * parameters passed in are ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.vote.LiveVoteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveVoteViewModelFactory : Function2<Scope, ParametersHolder, LiveVoteViewModel> {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): LiveVoteViewModel {
        // A fresh instance on every call; reuse comes from the ViewModelStore.
        return LiveVoteViewModel()
    }
}
