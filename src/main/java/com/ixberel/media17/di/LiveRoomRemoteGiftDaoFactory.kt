/*
 * Builds the remote gift source, a LiveRoomRemoteGiftDao typed as ILiveRoomGiftRepository. It is
 * made from the scope's LiveRoomGiftAPI and Dispatchers.IO, with a new object on each call.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.api.LiveRoomGiftAPI
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomRemoteGiftDao
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LiveRoomRemoteGiftDaoFactory
private constructor() : Function2<Scope, ParametersHolder, ILiveRoomGiftRepository> {
    // This result is typed as ILiveRoomGiftRepository, the interface LiveRoomGiftRepository is
    // also exposed as. Because of that, Koin can only tell the two bindings apart by a qualifier.
    override fun invoke(scope: Scope, params: ParametersHolder): ILiveRoomGiftRepository =
        LiveRoomRemoteGiftDao(scope.get<LiveRoomGiftAPI>(), Dispatchers.IO)

    companion object {
        val instance = LiveRoomRemoteGiftDaoFactory()
    }
}
