/*
 * Builds a LiveRoomRepository from Dispatchers.IO and the scope's LiveRoomLocalDao, ApiClient and
 * ApiManager, and returns it as ILiveRoomRepository. A new repository comes from each call, and
 * params are ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.liveroom.model.dao.LiveRoomLocalDao
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LiveRoomRepositoryFactory
private constructor() : Function2<Scope, ParametersHolder, ILiveRoomRepository> {

    // Here the dispatcher comes first, unlike the comment and gift repository factories. The
    // argument order must match LiveRoomRepository's constructor. LiveRoomLocalDao is looked up by
    // its concrete type, the type LiveRoomLocalDaoFactory returns.
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ILiveRoomRepository = LiveRoomRepository(
        Dispatchers.IO,
        scope.get<LiveRoomLocalDao>(),
        scope.get<ApiClient>(),
        scope.get<ApiManager>()
    )

    companion object {
        val instance = LiveRoomRepositoryFactory()
    }
}
