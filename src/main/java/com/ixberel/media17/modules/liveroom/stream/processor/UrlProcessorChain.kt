/*
 * Runs several URL processors in sequence and returns the final URL. Each processor receives the
 * previous one's output, so the order of the processors matters; with no processors the input URL
 * comes back unchanged.
 */
package com.ixberel.media17.modules.liveroom.stream.processor

import com.ixberel.media17.modules.livebroadcast.utils.PlayerType

/**
 * 鏈式處理器，依序套用多個 [IUrlProcessor]。
 */

class UrlProcessorChain(
    private vararg val processors: IUrlProcessor
) : IUrlProcessor {

    override fun processUrl(
        url: String,
        playerType: PlayerType,
        detectCnt: Int,
        streamerUserId: String
    ): String {
        var result: String = url
        for (processor in processors) {
            result = processor.processUrl(result, playerType, detectCnt, streamerUserId)
        }
        return result
    }
}
