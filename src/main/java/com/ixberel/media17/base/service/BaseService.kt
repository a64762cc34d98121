/*
 * Base Android service that takes messages from bound clients through a Messenger, handles them on
 * the main looper and passes each message's non-null Bundle to onMessageData.
 */
package com.ixberel.media17.base.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

import java.lang.ref.WeakReference

abstract class BaseService : Service() {
    private var handler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Drops messages that arrive after onDestroy has cleared the handler.
            if (this@BaseService.handler == null) return
            msg.data?.let {
                onMessageData(it)
            }
        }
    }
    private val handlerRef = WeakReference(handler)
    private val _messenger = Messenger(handlerRef.get())

    override fun onBind(intent: Intent): IBinder = _messenger.binder

    override fun onDestroy() {
        // Discards queued messages so onMessageData is not called during or after teardown.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroy()
    }

    abstract fun onMessageData(data: Bundle)

}
