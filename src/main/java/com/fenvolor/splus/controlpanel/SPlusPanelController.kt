/*
 * Adapts an SPlusVideoView to the panel's Controller through a weak reference, so the panel does
 * not keep the view alive; once the view is gone, position and duration read 0, isPlaying reads
 * false and commands do nothing.
 */
package com.fenvolor.splus.controlpanel

import com.fenvolor.splus.SPlusVideoView
import java.lang.ref.WeakReference

public class SPlusPanelController : ISPlusControlPanel.Controller {

    /**
     * Must be assigned before any method runs, or the lateinit access throws.
     */
    lateinit var videoViewRef: WeakReference<SPlusVideoView>
    /**
     * Set from outside and returned as-is; the panel multiplies it by 10 against a 0..1000 bar.
     */
    @JvmField
    var bufferPercentage = 0

    override fun getBufferPercentage(): Int {
        return bufferPercentage
    }

    /**
     * Always true, so the panel never disables its play/pause, forward or rewind buttons.
     */
    override fun canPause(): Boolean {
        return true
    }

    override fun getCurrentPosition(): Int {
        return videoViewRef.get()?.getCurrentPosition() ?: 0
    }

    override fun getDuration(): Int {
        return videoViewRef.get()?.getDuration() ?: 0
    }

    override fun isPlaying(): Boolean {
        return videoViewRef.get()?.isActuallyPlaying() ?: false
    }

    override fun pause() {
        videoViewRef.get()?.pause()
    }

    override fun seekTo(posInMillis: Int) {
        videoViewRef.get()?.seekTo(posInMillis)
    }

    override fun start() {
        videoViewRef.get()?.start()
    }

}
