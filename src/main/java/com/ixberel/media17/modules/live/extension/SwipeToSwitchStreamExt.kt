/*
 * Builds the list of live streams a viewer can swipe through. It reads a go-to-live parcel from an
 * Intent and makes sure the current model is in the list. It also trims tab lists to a fixed-size
 * window near the current model.
 */
package com.ixberel.media17.modules.live.extension

import android.content.Intent
import android.os.Build
import com.fenvolor.core.extension.toArrayList
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.GoToLiveStreamData

private fun listWithModel(list: ArrayList<LiveModel>?, model: LiveModel):ArrayList<LiveModel> {
    // If the list is null or lacks the model, this falls back to a one-item list, so the current
    // stream is always present.
    return if (list == null || !list.contains(model)) {
        arrayListOf(model)
    } else list
}
fun List<LiveModel>.windowAroundModel(liveModel: LiveModel, windowSize: Int): ArrayList<LiveModel> {
    val pos = indexOf(liveModel)
    return when {
        isEmpty() || pos < 0 -> arrayListOf(liveModel)
        size <= windowSize -> this.toArrayList()
        // Example: size 10 and windowSize 3. At pos 2 the window is items 2..4. At pos 8, 11 is
        // not below 10, so the last three items (7..9) are returned, which still include pos.
        pos + windowSize < size -> subList(pos, pos + windowSize).toArrayList()
        else -> subList(size - windowSize, size).toArrayList()
    }
}

/**
 * 只保留可顯示流（有 rtmp 連結）並取當前項目鄰近視窗。
 */
fun List<TabModel>.windowOfStreamsWithRtmp(liveModel: LiveModel, windowSize: Int = 100): ArrayList<LiveModel> {
    // Tabs with null streams or no rtmp URLs are dropped before windowing, so the window covers
    // only streams that can be shown.
    val visibleTab = filter { it.streams != null && it.streams.rtmpUrls.isNotEmpty() }
    val visibleModels = visibleTab.map { it.streams }
    return visibleModels.windowAroundModel(liveModel, windowSize)
}

@Suppress("DEPRECATION")
fun Intent.getStreamListFromIntent(): ArrayList<LiveModel>? {
    // API 33 and up uses the typed getParcelable. Older versions need the deprecated untyped
    // overload, which is why DEPRECATION is suppressed.
    val goToLive = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        extras?.getParcelable("BUNDLE_LIVE_GO_TO_LIVE_MODEL", GoToLiveStreamData::class.java)
    } else {
        extras?.getParcelable<GoToLiveStreamData>("BUNDLE_LIVE_GO_TO_LIVE_MODEL")
    }
    // Returns null when the extras, the parcel or its model is missing.
    val model = goToLive?.model ?: return null
    return listWithModel(goToLive.streamList, model)
}
