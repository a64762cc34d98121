/*
 * Creates the rock area repository for Koin by wrapping the LiveRoomRockAPI taken from the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaRepository
import com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaRepositoryImpl
import com.ixberel.media17.modules.liveroom.api.LiveRoomRockAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 直播搖滾區 Koin Factory
 */
internal object LiveRockAreaRepositoryFactory :
    Function2<Scope, ParametersHolder, LiveRockAreaRepository> {
    /**
     * Unlike the ApiClient-based factories, this one needs a LiveRoomRockAPI definition to be
     * resolvable here; the parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveRockAreaRepository =
        LiveRockAreaRepositoryImpl(
            scope.get<LiveRoomRockAPI>(),
        )
}
