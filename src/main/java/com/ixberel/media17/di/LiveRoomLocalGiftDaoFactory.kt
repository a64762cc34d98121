/*
 * Creates a LiveRoomLocalGiftDao, exposed as ILiveRoomGiftLocalRepository, from the scope's
 * Android Context and Gson. Each resolution builds a new DAO, and params are unused.
 */
package com.ixberel.media17.di

import android.content.Context
import com.google.gson.Gson
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftLocalRepository
import com.ixberel.media17.modules.liveroom.model.repository.LiveRoomLocalGiftDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LiveRoomLocalGiftDaoFactory
private constructor() : Function2<Scope, ParametersHolder, ILiveRoomGiftLocalRepository> {
    // Both Context and Gson must be resolvable from the given scope, or Koin's get throws before
    // the DAO is built.
    override fun invoke(scope: Scope, params: ParametersHolder): ILiveRoomGiftLocalRepository =
        LiveRoomLocalGiftDao(scope.get<Context>(), scope.get<Gson>())

    companion object {
        val instance = LiveRoomLocalGiftDaoFactory()
    }
}
