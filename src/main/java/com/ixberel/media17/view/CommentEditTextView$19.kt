/*
 * Runnable that calls resetViews on its view; onBarrageReady posts it to the main handler.
 */
package com.ixberel.media17.view

internal class ResetViewsTask(private val receiver: CommentEditTextView) : Runnable {
    override fun run() {
        receiver.resetViews()
    }
}
