/*
 * Turns a URL into a WebRTC play URL when the player type is LOW_LATENCY and returns every other
 * URL unchanged. Only the host of the input is kept.
 */
package com.ixberel.media17.modules.liveroom.stream.processor

import android.net.Uri
import com.ixberel.media17.modules.livebroadcast.utils.PlayerType

/**
 * WebRTC URL 處理器：host 取自原始網址，
 * 由 `getRTCUrl(url, streamerUserId)` 組出 `https://host:1985/rtc/v1/play/{streamerUserId}`。
 *
 * 非 LOW_LATENCY 類型回傳原 URL；LOW_LATENCY 類型則回傳組好的 RTC URL。
 */

class WebRTCUrlProcessor : IUrlProcessor {

    companion object {}

    override fun processUrl(
        url: String,
        playerType: PlayerType,
        detectCnt: Int,
        streamerUserId: String
    ): String {
        return when (playerType) {
            PlayerType.LOW_LATENCY -> getRTCUrl(url, streamerUserId)
            else -> url
        }
    }

    private fun getRTCUrl(url: String, streamerId: String): String {
        val destinationURL =
            Uri.parse(url).host
                ?: ""

        return "https://" + destinationURL + ":1985/rtc/v1/play/" + streamerId
    }
}
