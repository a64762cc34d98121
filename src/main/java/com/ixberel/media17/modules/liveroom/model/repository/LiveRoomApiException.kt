/*
 * Closed set of unchecked exceptions that describe live-room API outcomes, so a when over them can
 * be exhaustive.
 */
package com.ixberel.media17.modules.liveroom.model.repository

import com.ixberel.media17.api.error.ResponseError

/**
 * Subclasses that pass no message get this constructor default.
 */
sealed class LiveRoomApiException(message: String? = "") : RuntimeException(message) {
    /**
     * Carries the ResponseError, so handlers can read its details.
     */
    class LiveRoomGenericError(val responseError: ResponseError) : LiveRoomApiException()
    /**
     * The data classes forward a caller-supplied message to RuntimeException, while the objects
     * are singletons matched by identity that carry only the default message.
     */
    data class LiveRoomFetchLiveStreamInfoFail(override val message: String?) :
        LiveRoomApiException(message)
    object LiveRoomEmptyResponseError : LiveRoomApiException()
    object QuitLiveRoomFail : LiveRoomApiException()
    object LiveRoomKeepAliveFail : LiveRoomApiException()
    object LiveRoomUnstable : LiveRoomApiException()
    object LiveRoomEnded : LiveRoomApiException()
    object LiveRoomBlocked : LiveRoomApiException()
    object LiveRoomKilled : LiveRoomApiException()
    object LiveRoomNotExist : LiveRoomApiException()
    object LiveRoomIpNoPass : LiveRoomApiException()
    object LiveRoomNoPass : LiveRoomApiException()
    object LiveRoomReplayNoPass : LiveRoomApiException()
    object LiveRoomCaptcha : LiveRoomApiException()
    data class LiveRoomConcertIpRegionNoPass(override val message: String?) :
        LiveRoomApiException(message)
}
