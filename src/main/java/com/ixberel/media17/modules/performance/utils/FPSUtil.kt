/*
 * Estimates frames per second from Choreographer callbacks by counting frames over windows of at
 * least 300 ms, tracking the lowest rate seen and a running sum for averaging.
 */
package com.ixberel.media17.modules.performance.utils

import android.view.Choreographer

import com.fenvolor.core.utils.log.LogDog

import java.util.concurrent.TimeUnit

object FPSUtil :Choreographer.FrameCallback{

    private var choreographer: Choreographer = Choreographer.getInstance()
    private var minFps = 60
    private var lastFrameTimeMs:Long = 0
    private var frameCount = 0
    private var fps = 0
    private var fpsSum = 0L
    private var sampleCount = 0

    override fun doFrame(frameTimeNanos: Long) {
        val currentFrameTimeMs = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos)
        // The first callback only records a start time.
        if (lastFrameTimeMs > 0) {
            val timeSpace = currentFrameTimeMs - lastFrameTimeMs
            frameCount++
            val frameRendered = frameCount
            if (timeSpace >= 300) {
                // For example, 20 frames over 333 ms gives 20 * 1000 / 333 = 60 with integer
                // division.
                val calcFps = frameRendered * 1000 / timeSpace
                fps = calcFps.toInt()
                LogDog.info("FPS doFrame: frameRendered: $frameCount, timeSpace: $timeSpace, (frameRendered * 1000 / timeSpace): ${(frameRendered * 1000 / timeSpace)}")
                lastFrameTimeMs = currentFrameTimeMs
                frameCount = 0
                if (fps < minFps) minFps = fps
            }
            LogDog.info("FPS: $frameCount $fps")
            // Adds the latest window's rate on every frame, not only when a window closes, so each
            // window counts once per frame it spans.
            fpsSum += fps
            sampleCount++
        } else {
            lastFrameTimeMs = currentFrameTimeMs
        }
        // Reposting itself keeps sampling on every frame once a first callback has been posted.
        choreographer.postFrameCallback(this)
    }
}
