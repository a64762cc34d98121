package com.ixberel.media17.fragment.chatroom

import android.view.View

internal class ChatRoomFragment18Item1(val parent: ChatRoomFragment18) : Runnable {
    override fun run() {
        parent.fragment.newMessageHint!!.visibility = View.VISIBLE
        parent.fragment.newMessageHint!!.setOnClickListener(ChatRoomFragment18Item1Click(this))
    }
}
