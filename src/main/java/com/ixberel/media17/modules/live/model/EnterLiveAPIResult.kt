/*
 * Result of entering a live stream; each field defaults to zero or null, so a caller may set any
 * subset.
 */
package com.ixberel.media17.modules.live.model

import com.ixberel.media17.model.EnterLiveModel

data class EnterLiveAPIResult(
        val liveStreamId: Int = 0,
        val streamerRegion: String? = null,
        val enterLiveModel: EnterLiveModel? = null,
        val colorCode :String? =null
)
