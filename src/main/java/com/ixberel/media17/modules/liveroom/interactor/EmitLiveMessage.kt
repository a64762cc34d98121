/*
 * Suspends until the interactor's messageFlow accepts the given model.
 */
package com.ixberel.media17.modules.liveroom.interactor

import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel

internal suspend fun LiveRoomMessageInteractor.emitLiveMessage(model: LiveMessageModel) {
    messageFlow.emit(model)
}
