/*
 * Turns each group-call tile into a tap target: every tile created by the base layout gets a click
 * listener that reports its user id to `listener`.
 */
package com.ixberel.media17.modules.videochatstream.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View

class BroadcastChatGroupCallLayout : VideoChatGroupCallLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Extends the base tile creation, so the click handler is attached once per session when the
     * tile is built.
     */
    override fun createSession(userId: Int, preview: View): GroupCallSession {
        val session = super.createSession(userId, preview)
        session.binding.root.setOnClickListener {
            listener?.onItemClick(userId)
        }
        return session
    }
}
