/*
 * Shows the new-message hint and makes tapping it scroll to the newest message.
 */
package com.ixberel.media17.fragment.chatroom

import android.view.View

internal class ScrollToLatestMessageRunnable(val parent: ChatRoomPubNubListener) : Runnable {
    override fun run() {
        parent.fragment.newMessageHint!!.visibility = View.VISIBLE
        parent.fragment.newMessageHint!!.setOnClickListener(ChatRoomFragment18Item1Click(this))
    }
}
