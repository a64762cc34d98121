/*
 * Models the two hot-live V2 guide masks, each with a highlight rectangle and a priority: the
 * sub-tab guide is 0, the stream-entry guide is 1 and also carries stream data.
 */
package com.ixberel.media17.fragment.main.model

import android.graphics.Rect
import com.ixberel.media17.model.data.GoToLiveStreamData

sealed class HotLiveV2GuideMaskState(val priority: Int) {
    class SubTabGuide(val maskRect: Rect) : HotLiveV2GuideMaskState(0)
    class EnterLiveStreamGuide(val maskRect: Rect, val data: GoToLiveStreamData) :
        HotLiveV2GuideMaskState(1)
}
