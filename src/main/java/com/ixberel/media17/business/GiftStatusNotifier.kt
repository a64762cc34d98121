/*
 * The sending side of gift download state: callers report a gift's state, with or without
 * progress.
 */
package com.ixberel.media17.business

import com.ixberel.media17.modules.gift.model.DownloadState

interface GiftStatusNotifier {

    fun updateDownloadState(giftId: String, state: DownloadState, progress: Int)

    fun postDownloadState(giftId: String, state: DownloadState)
}
