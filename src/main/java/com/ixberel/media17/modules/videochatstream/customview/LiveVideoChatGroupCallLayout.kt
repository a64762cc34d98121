/*
 * Maps a raw touch on the video preview to a group-call tile. `onPreviewTouched` takes an event in
 * screen coordinates and checks it against each tile's on-screen bounds. It reports the first
 * matching tile's user id to `listener`, and a null event does nothing.
 */
package com.ixberel.media17.modules.videochatstream.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

class LiveVideoChatGroupCallLayout : VideoChatGroupCallLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Bounds are inclusive on all sides, so a touch exactly on the right or bottom edge counts.
     * For example, a 50×40 view at (100, 200) accepts x in 100..150 and y in 200..240.
     */
    private fun isTouchInView(view: View, event: MotionEvent): Boolean {
        val focusPointX = event.rawX.roundToInt()
        val focusPointY = event.rawY.roundToInt()
        val (x, y) = intArrayOf(0, 0).also { view.getLocationOnScreen(it) }
        val bottomRight = x + view.width to y + view.height
        if (focusPointX in x..bottomRight.first
            && focusPointY in y..bottomRight.second) {
            return true
        }
        return false
    }

    fun onPreviewTouched(event: MotionEvent?) {
        event?.run {
            // Iterates in map order, not screen order, and stops at the first hit, so only one
            // tile is reported per touch.
            for ((key, session) in userIdSessionMap) {
                val view = session.binding.root
                if (isTouchInView(view, this)) {
                    listener?.onItemClick(key)
                    break
                }
            }
        }
    }
}
