/*
 * Contracts between the control panel and its host: a back-key hook that reports whether it
 * consumed the press, a method-less full-screen listener type, and the playback Controller.
 */
package com.fenvolor.splus.controlpanel

interface ISPlusControlPanel {

    interface OnKeyBackDownListener {
        fun onKeyBackDown(): Boolean
    }

    interface OnFullScreenClickListener

    interface Controller {
        fun getBufferPercentage(): Int
        fun canPause(): Boolean
        fun getCurrentPosition(): Int
        fun getDuration(): Int
        fun isPlaying(): Boolean
        fun pause()
        fun seekTo(posInMillis: Int)
        fun start()
    }
}
