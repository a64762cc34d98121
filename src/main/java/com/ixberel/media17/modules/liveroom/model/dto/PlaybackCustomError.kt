/*
 * Lists custom playback errors, each pairing an integer code with a fixed message.
 */
package com.ixberel.media17.modules.liveroom.model.dto

enum class PlaybackCustomError(val errorCode: Int) {
    ReadFirstFrameTimeout(-1000000)
    ;

    fun getErrorMessage(): String {
        // This when has no else branch, so adding a constant will not compile until it is given a
        // message here.
        return when (this) {
            ReadFirstFrameTimeout -> "Read first frame timeout"
        }
    }
}
