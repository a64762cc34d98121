/*
 * Puts player errors and custom playback errors behind one sealed type, so callers can read a code
 * and a message without checking which kind occurred.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.fenvolor.splus.model.SPlusVideoViewError
import com.ixberel.media17.modules.liveroom.utils.toErrorMessage

sealed class LivePlaybackError {
    /**
     * Its message comes from toErrorMessage on the player error.
     */
    data class PlayerError(private val error: SPlusVideoViewError) : LivePlaybackError() {
        override val errorCode: Int
            get() = error.errorCode
        override val errorMessage: String
            get() = error.toErrorMessage()
    }

    /**
     * The code and message are read from the wrapped custom error on every access and are not
     * stored.
     */
    data class CustomError(private val error: PlaybackCustomError) : LivePlaybackError() {
        override val errorCode: Int
            get() = error.errorCode
        override val errorMessage: String
            get() = error.getErrorMessage()
    }

    abstract val errorCode: Int
    abstract val errorMessage: String
}
