/*
 * Assembles an ILiveRoomGiftRepository that combines a local gift store with the remote gift
 * source named remoteGiftDao. It passes Dispatchers.IO for the work, and a new repository comes
 * from every resolution.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftLocalRepository
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomGiftRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class LiveRoomGiftRepositoryFactory
/**
 * The remote source is requested as ILiveRoomGiftRepository, the same interface this factory
 * returns. Only the remoteGiftDao qualifier keeps that lookup from meaning the combined repository
 * itself.
 */
private constructor() : Function2<Scope, ParametersHolder, ILiveRoomGiftRepository> {
    // Both gift sources are resolved from the live room scope, not from the calling scope
    override fun invoke(scope: Scope, params: ParametersHolder): ILiveRoomGiftRepository =
        LiveRoomGiftRepository(
            scope.getKoin().getLiveRoomScope().get<ILiveRoomGiftLocalRepository>(),
            scope.getKoin().getLiveRoomScope().get<ILiveRoomGiftRepository>(named("remoteGiftDao")),
            Dispatchers.IO
        )

    companion object {
        val instance = LiveRoomGiftRepositoryFactory()
    }
}
