/*
 * Supplies Koin with the live-room reconnect repository, built on a stream-status API taken from
 * the same scope that asks for the repository.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.api.LiveStreamStatusApi
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomReconnectRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomReconnectRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveRoomReconnectRepositoryFactory : (Scope, ParametersHolder) -> ILiveRoomReconnectRepository {
    override fun invoke(scope: Scope, parameter: ParametersHolder): ILiveRoomReconnectRepository {
        // The factory's parameters are ignored, and resolution throws if no LiveStreamStatusApi
        // definition is reachable from this scope.
        val liveStreamStatusApi = scope.get<LiveStreamStatusApi>()
        return LiveRoomReconnectRepository(liveStreamStatusApi)
    }
}
