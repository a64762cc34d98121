/*
 * Supplies the current push bitrate and frame rate, either possibly null.
 */
package com.ixberel.media17.modules.streamlog.streamer

interface StreamerPushInfoDataStore {
    fun getBitrate(): Int?
    fun getFrameRate(): Int?
}
