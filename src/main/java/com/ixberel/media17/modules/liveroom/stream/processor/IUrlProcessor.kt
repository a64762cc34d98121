package com.ixberel.media17.modules.liveroom.stream.processor

import com.ixberel.media17.modules.livebroadcast.utils.PlayerType

/**
 * 處理器唯一入口：依當下配置回傳原始拉流 URL 或改寫後的 URL。
 */
interface IUrlProcessor {

    /**
     * Process the given source URL.
     * @param url Original pull URL.
     * @param playerType Current PlayerType.
     * @param streamerUserId Streamer user id.
     * @return Processed URL, or the original value when no processing is needed.
     */
    fun processUrl(url: String, playerType: PlayerType, detectCnt: Int, streamerUserId: String): String
}
