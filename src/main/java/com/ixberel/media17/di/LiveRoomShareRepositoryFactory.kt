/*
 * Gives Koin a new LiveRoomShareRepository, typed as ILiveRoomShareRepository, on each resolution.
 * Nothing is resolved from the scope, and params are unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomShareRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomShareRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LiveRoomShareRepositoryFactory
private constructor() : Function2<Scope, ParametersHolder, ILiveRoomShareRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ILiveRoomShareRepository =
        LiveRoomShareRepository()

    companion object {
        val instance = LiveRoomShareRepositoryFactory()
    }
}
