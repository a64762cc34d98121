/*
 * Video view that turns off player logging when created. On detach from its window it pauses
 * playback and releases the player in a coroutine started with CoroutineExecutor.launchIO.
 */
package com.ixberel.media17.view

import android.content.Context
import android.util.AttributeSet
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.splus.SPlusVideoView
import tv.danmaku.ijk.media.player.LogWrapper

class LiveStreamVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SPlusVideoView(context, attrs, defStyleAttr) {

    init {
        // Runs for each instance created.
        LogWrapper.setEnable(false)
    }

    /** 先暂停，再在协程中释放播放器
     *
     */
    fun releaseVideoView() {
        try {
            pause()
            // The release has its own try, so an error inside the coroutine is logged there, not
            // by the outer catch.
            CoroutineExecutor.launchIO {
                try {
                    releasePlayer()
                } catch (e: Exception) {
                    LogDog.logThrowable(e)
                }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs after the parent's detach handling, so each detach pauses and releases.
        releaseVideoView()
    }
}
