/*
 * Builds a LiveRoomCommentRepository for Koin from the scope's ApiClient and IBrazeWrapper, and
 * hands it Dispatchers.IO. Each call makes a new repository, and params are ignored.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomCommentRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomCommentRepository
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LiveRoomCommentRepositoryFactory
private constructor() : Function2<Scope, ParametersHolder, ILiveRoomCommentRepository> {

    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ILiveRoomCommentRepository {
        // The argument order follows the constructor: API client, then the IO dispatcher, then the
        // Braze wrapper. If either resolved type has no binding, Koin's get throws at this point.
        return LiveRoomCommentRepository(
            scope.get<ApiClient>(),
            Dispatchers.IO,
            scope.get<IBrazeWrapper>()
        )
    }

    companion object {
        val instance = LiveRoomCommentRepositoryFactory()
    }
}
