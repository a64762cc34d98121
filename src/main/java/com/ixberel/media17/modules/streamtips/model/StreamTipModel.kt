/*
 * List rows for stream tips: a tip with its expanded flag, or one banner.
 */
package com.ixberel.media17.modules.streamtips.model

sealed class StreamTipModel {
    data class StreamTip(
        val streamTipType: StreamTipTypes,
        var isExpend: Boolean = false
    ) : StreamTipModel()

    object StreamTipBanner : StreamTipModel()
}
