/*
 * A mutable log entry tagged with a buffering type. It carries a bitrate, a buffering count, a
 * start and end time pair, and an optional adaptive URL and mode.
 */
package com.ixberel.media17.model.data

class BufferingLog(val type: BufferingType) {
    enum class BufferingType {
        UPDATE_BITRATE,
        UPDATE_BUFFERING_END,
        UPDATE_BUFFERING_COUNT,
        ADAPTIVE_PULL_STREAM
    }

    var bitrate = 0F
    var bufferingCount = 0

    var bufferingStartTime = 0L
    var bufferingEndTime = 0L


    var adaptiveUrl: String? = null
    var adaptiveMode: String? = null

    /**
     * Sets both times in one call, and the end time stored is the last progress time passed in.
     */
    fun setBufferingEndTime(startBuffer: Long, lastProgressTime: Long) {
        bufferingStartTime = startBuffer
        bufferingEndTime = lastProgressTime
    }
}
