/*
 * Decides which feed video holder plays: attached holders are tracked as visible, those whose
 * video container overlaps the viewport rectangle become playable, and updatePlayback starts the
 * playable holder nearest the viewport center while pausing the previous one. Holders can only
 * count as in the viewport after setViewportRect has been called. onResume schedules a delayed
 * update on the main thread, which is skipped if updatePlayback runs first, and onDestroy cancels
 * it.
 */
package com.ixberel.media17.modules.newfeedv2

import android.graphics.Rect
import com.ixberel.media17.modules.newfeedv2.model.HolderVideoController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

class ClipPlayManager : IClipPlayManager {

    companion object {
        /**
         * Wait after onResume before re-evaluating playback.
         */
        private const val DELAY_MILLIS = 500L
    }

    // tracks holders currently attached
    private val visibleHolders = mutableSetOf<HolderVideoController>()
    // tracks currently playable holder inside the viewport range
    private val playableHolders = mutableSetOf<HolderVideoController>()

    /**
     * Stays null until setViewportRect is called, and while it is null no holder counts as in the
     * viewport.
     */
    private var viewportRect: Rect? = null
    /**
     * Only this controller is started by the manager, and it is null when nothing is playing.
     */
    private var playingController: HolderVideoController? = null
    /**
     * Passed to each newly started video and reset to muted on every resume.
     */
    private var muted = true
    /**
     * Set by updatePlayback and cleared by onResume, so the delayed update from onResume is
     * skipped if an update already ran during the delay.
     */
    private var updateLocked = false

    // coroutine scope
    private var job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Vertical distance in pixels between the container's on-screen center and the viewport
     * center, or -1 without a viewport. Example: viewport 0..1000 has center 500, and a 400-high
     * container at screen y 300 has anchor 500, giving 0.
     */
    private fun getDistanceFromCenter(controller: HolderVideoController): Int {
        val rect = viewportRect ?: return -1
        val center = (rect.top + rect.bottom) / 2
        val loc = IntArray(2)
        controller.viewFeedContentBinding.videoContainer.getLocationOnScreen(loc)
        val anchor = loc[1] + controller.viewFeedContentBinding.videoContainer.height / 2
        return abs(anchor - center)
    }

    private fun addVisible(controller: HolderVideoController) {
        if (!visibleHolders.contains(controller)) {
            visibleHolders += controller
        }
    }

    private fun removeVisible(controller: HolderVideoController) {
        if (visibleHolders.contains(controller)) {
            pauseController(controller)
            visibleHolders -= controller
        }
    }

    private fun isInViewport(controller: HolderVideoController): Boolean {
        val distance = getDistanceFromCenter(controller)
        if (distance < 0) return false
        val rect = viewportRect ?: return false
        // The largest center distance at which container and viewport still overlap. A 1000-high
        // viewport and a 400-high container give 500 + 200 = 700.
        val threshold = (rect.bottom - rect.top) / 2 + controller.viewFeedContentBinding.videoContainer.height / 2
        return distance <= threshold
    }

    private fun pauseController(controller: HolderVideoController) {
        controller.pauseVideo()
        if (playingController == controller) {
            playingController = null
        }
    }

    private fun setCurrentController(controller: HolderVideoController?) {
        // Returning on the same controller keeps a playing video from being restarted.
        if (playingController == controller) return
        playingController?.pauseVideo()
        playingController = controller
        playingController?.playVideo(muted)
    }

    private fun addPlayable(controller: HolderVideoController) {
        if (!playableHolders.contains(controller)) {
            playableHolders += controller
        }
    }

    private fun removePlayable(controller: HolderVideoController) {
        if (playableHolders.contains(controller)) {
            pauseController(controller)
            playableHolders -= controller
        }
    }

    override fun attachHolder(holder: HolderVideoController) {
        addVisible(holder)
        // Attaching only marks the holder playable and starts nothing until updatePlayback runs.
        if (isInViewport(holder)) {
            addPlayable(holder)
        }
    }

    override fun detachHolder(holder: HolderVideoController) {
        // removeVisible pauses the holder and clears it as current if it was playing.
        removeVisible(holder)
        removePlayable(holder)
    }

    override fun setViewportRect(left: Int, top: Int, right: Int, bottom: Int) {
        viewportRect = Rect(left, top, right, bottom)
    }

    /**
     * If no holder is playable, nothing new starts, and holders that left the range were already
     * paused by removePlayable.
     */
    override fun updatePlayback() {
        // lock clip play manager
        updateLocked = true
        for (holder in visibleHolders) {
            if (isInViewport(holder)) {
                addPlayable(holder)
            } else {
                removePlayable(holder)
            }
        }
        if (playableHolders.size == 1) {
            setCurrentController(playableHolders.first())
        } else {
            // Filtering drops the -1 results returned when there is no viewport.
            playableHolders.map { it to getDistanceFromCenter(it) }
                .filter { it.second >= 0 }
                .minByOrNull { it.second }
                ?.let { setCurrentController(it.first) }
        }
    }

    override fun toggleMute() {
        muted = !muted
        playingController?.setVideoMute(muted)
    }

    override fun onPause() {
        playingController?.let { pauseController(it) }
    }

    override fun onResume() {
        updateLocked = false
        muted = true
        // Runs on the main dispatcher.
        scope.launch {
            delay(DELAY_MILLIS)
            if (!updateLocked) {
                updatePlayback()
            }
        }
    }

    override fun onDestroy() {
        // The scope's job is cancelled, so pending delayed updates stop and later launches do not
        // run.
        job.cancel()
    }
}
