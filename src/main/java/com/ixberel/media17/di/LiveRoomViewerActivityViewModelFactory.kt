/*
 * Builds the viewer activity's view model around a live-room repository fetched from a separate
 * live-room scope, not from the scope that invoked the factory.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomRepository
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveRoomViewerActivityViewModelFactory : (Scope, ParametersHolder) -> LiveRoomViewerActivityViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LiveRoomViewerActivityViewModel {
        // The scope is looked up through the shared Koin instance, so the view model uses whatever
        // repository that live-room scope holds, and the factory's parameters go unused.
        val activityScope = scope.getKoin().getLiveRoomScope()
        val liveRoomRepository = activityScope.get<ILiveRoomRepository>()
        return LiveRoomViewerActivityViewModel(
            liveRoomRepository = liveRoomRepository
        )
    }
}
