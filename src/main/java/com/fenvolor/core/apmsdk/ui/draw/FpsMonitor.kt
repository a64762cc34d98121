package com.fenvolor.core.apmsdk.ui.draw

import com.fenvolor.core.apmsdk.utils.page.IPageInfoProvider
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Estimates frame rate from frame timestamps passed to onFrame and, on a one-second coroutine loop
 * on Dispatchers.Default, reports rates below fpsStandardValue to the listener. Counters are
 * written by onFrame and read and reset by the timer.
 */
internal class FpsMonitor(
    private val fpsStandardValue: Int,
    private val fpsListener: FpsListener,
    private val pageInfoProvider: IPageInfoProvider?
) :
    IFpsMonitor {

    interface FpsListener {
        fun onFps(fps: Float)
    }

    private val scope =
        CoroutineScope(Dispatchers.Default + SupervisorJob())

    private fun launchTimer(
        period: Long,
        checker: () -> Unit
    ): Job {
        return scope.launch {
            while (isActive) {
                checker()
                delay(period)
            }
        }
    }

    private var frameCount = 0

    /**
     * 开始时间
     */
    private var startMillis = 0L

    /**
     * 结束时间
     */
    private var endMillis = 0L

    private var lastPage: String? = null

    /**
     * 定时
     */
    private var timerJob: Job? = null

    /**
     * The first frame after a reset only marks the start, so frameCount counts intervals: 31
     * frames across 500 ms give 30 / 500 × 1000 = 60 fps.
     */
    override fun onFrame(currentFrameMillis: Long) {
        if (startMillis == 0L) {
            startMillis = currentFrameMillis
        } else {
            frameCount++
        }
        endMillis = currentFrameMillis
    }

    override fun stop() {
        timerJob?.run {
            cancel()
            frameCount = 0
            startMillis = 0L
            endMillis = 0L
        }
    }

    override fun start() {
        stop()
        timerJob = launchTimer(TimeUnit.SECONDS.toMillis(1)) {
            val fps = frameCount.toFloat() / (endMillis - startMillis) * 1000

            pageInfoProvider?.getPageName().let {
                // A report also needs the page name to differ from the last reported one, so a
                // page is not reported twice in a row.
                if (fps < fpsStandardValue && lastPage != it) {
                    fpsListener.onFps(fps)
                    lastPage = it
                }
            }
            // endMillis is kept; the next onFrame sets a new start.
            frameCount = 0
            startMillis = 0L
        }
    }
}
