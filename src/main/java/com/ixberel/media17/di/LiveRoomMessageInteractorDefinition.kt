/*
 * Gives Koin a LiveRoomMessageInteractor built with no arguments; the parameters handed to the
 * definition go unused.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.interactor.LiveRoomMessageInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val LiveRoomMessageInteractorDefinition: Scope.(ParametersHolder) -> LiveRoomMessageInteractor = {
    LiveRoomMessageInteractor()
}
