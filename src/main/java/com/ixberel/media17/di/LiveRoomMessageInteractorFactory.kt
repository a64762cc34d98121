/*
 * Produces a new LiveRoomMessageInteractor for each Koin resolution. It takes no injected
 * dependencies and does not read params.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LiveRoomMessageInteractorFactory
private constructor() : Function2<Scope, ParametersHolder, LiveRoomMessageInteractor> {
    override fun invoke(scope: Scope, params: ParametersHolder): LiveRoomMessageInteractor = LiveRoomMessageInteractor()

    companion object {
        val instance = LiveRoomMessageInteractorFactory()
    }
}
