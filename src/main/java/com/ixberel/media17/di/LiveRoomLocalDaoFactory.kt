/*
 * Hands Koin a new LiveRoomLocalDao on every resolution. It resolves no other dependencies and
 * ignores params.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.model.dao.LiveRoomLocalDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LiveRoomLocalDaoFactory
private constructor() : Function2<Scope, ParametersHolder, LiveRoomLocalDao> {

    override fun invoke(scope: Scope, params: ParametersHolder) = LiveRoomLocalDao()

    companion object {
        val instance = LiveRoomLocalDaoFactory()
    }
}
