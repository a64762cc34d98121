/*
 * Plays a frame-by-frame bitmap animation inside a View, stretching each frame to the view size
 * and overlaying ExtensionDrawV2 drawings on top. A source setter fills the BitmapSourceManager
 * and moves the state to INIT. playAnimation then starts async preloading, and the preload
 * callback switches the state to PLAYING. From then on each onDraw draws one frame, advances the
 * counter and schedules the next redraw. Calls that arrive mid-playback are queued by runOrQueue
 * and drained at the start of the next onDraw. When the replays are used up the last frame is
 * drawn, everything resets to IDLE and the end listener fires.
 */
package com.ixberel.media17.view.pnganimationview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IntRange
import com.ixberel.media17.view.gift.ExtensionDrawV2
import com.ixberel.media17.view.pnganimationview.PngAnimationView.PlayerState.*
import java.io.File

class PngAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        View(context, attrs) {

    enum class PlayerState {
        STATE_IDLE,
        STATE_INIT,
        STATE_PLAYING,
        STATE_LAST_FRAME,
        STATE_INTERRUPTED,
        STATE_DESTROY
    }

    /**
     * Index of the frame drawn on the next playing pass; it runs from 0 up to frameCount
     * inclusive.
     */
    private var currentFrame = 0

    /**
     * Index of the last frame; advanceFrame treats any currentFrame above it as the end of a pass.
     */
    internal var frameCount = 0

    /**
     * Number of full passes completed, compared against replayTimes.
     */
    private var loopCount = 0

    private var flipped = false

    private var animationEndListener: OnAnimationEndListener? = null

    internal var state = PlayerState.STATE_IDLE

    private var paint = Paint().apply { isFilterBitmap = true }

    private var extensionDraws: MutableList<ExtensionDrawV2> = mutableListOf()

    internal var bitmapSourceManager: BitmapSourceManager = BitmapSourceManager()

    private var matrix: Matrix = Matrix()

    @IntRange
    private val frameRate = 12

    /**
     * A value of -1 loops forever; any other value is the number of passes before
     * STATE_LAST_FRAME.
     */
    private var replayTimes = 1

    /**
     * FIFO of actions deferred while a frame is playing, drained at the start of onDraw.
     */
    private val pendingActions: MutableList<() -> Unit> = mutableListOf()

    /**
     * State that onDraw restores once the queued actions have run.
     */
    private var interruptedState = STATE_PLAYING

    private val preLoadListener = object : BitmapSourceManager.OnBitmapPreLoadListener {
        override fun onPreLoaded() {
            // A callback arriving after destroy or after a state change is ignored, so it cannot
            // restart playback.
            if (state != STATE_INIT) {
                return
            }

            state = STATE_PLAYING
            invalidate()
        }
    }

    internal val onBitmapPreLoadListener: BitmapSourceManager.OnBitmapPreLoadListener
        get() = preLoadListener

    private val loadListener = object : BitmapSource.OnBitmapLoadListener {
        // Redraws once an asynchronously loaded bitmap is ready; this drives the fallback branch
        // of onDraw instead of the frame timer.
        override fun onBitmapLoaded() {
            invalidate()
        }
    }

    /**
     * Leaves state untouched, so each caller sets the next state itself.
     */
    private fun reset() {
        bitmapSourceManager.reset()
        extensionDraws.forEach(ExtensionDrawV2::destroy)
        extensionDraws.clear()
        pendingActions.clear()
        loopCount = 0
        currentFrame = 0
        frameCount = 0
        replayTimes = 1
        flipped = false
    }

    private fun finishAnimation() {
        reset()
        state = STATE_IDLE
        animationEndListener?.onAnimationEnd()
    }

    /**
     * Example with frameCount 2 and replayTimes 1: frames 0, 1 and 2 are drawn, then currentFrame
     * becomes 3 > 2. loopCount becomes 1 >= 1, so the state is STATE_LAST_FRAME. With replayTimes
     * -1 it wraps to 0 instead.
     */
    private fun advanceFrame() {
        currentFrame += 1
        if (currentFrame > frameCount) {
            loopCount += 1
            if (replayTimes != -1 && loopCount >= replayTimes) {
                state = STATE_LAST_FRAME
            } else {
                currentFrame = 0
            }
        }
    }

    // Runs the action at once, or queues it while a frame is being played.
    private fun runOrQueue(function: () -> Unit) {
        // DESTROY drops the action; INIT and IDLE run it at once because no frame is in flight.
        when (state) {
            STATE_DESTROY -> {
            }
            STATE_INIT -> function()
            STATE_INTERRUPTED -> pendingActions.add(function)
            STATE_PLAYING, STATE_LAST_FRAME -> {
                pendingActions.add(function)
                // The previous state is saved so onDraw can resume it after draining the queue.
                interruptedState = state
                state = STATE_INTERRUPTED
            }
            STATE_IDLE -> function()
        }
    }

    private fun drawScaledBitmap(canvas: Canvas, bitmap: Bitmap) {
        // Axes are scaled independently, so aspect ratio is not kept: a 150x200 bitmap in a
        // 300x600 view gets 2.0 and 3.0.
        val scaleX = width.toFloat() / bitmap.width
        val scaleY = height.toFloat() / bitmap.height
        matrix.setScale(scaleX, scaleY)
        canvas.drawBitmap(bitmap, matrix, paint)
    }

    // Runs the frame work and schedules the next redraw so the frame rate is kept.
    private fun runFrameTimed(function: () -> Unit) {
        // The budget per frame is 1000 / 12 = 83 ms. If the work takes 30 ms, the next invalidate
        // is posted after 53 ms. Over budget, it invalidates immediately.
        val time = System.currentTimeMillis()
        function()
        val cost = System.currentTimeMillis() - time
        val delayTime = 1000L / frameRate - cost
        if (delayTime > 0) {
            postDelayed({ this.invalidate() }, delayTime)
        } else {
            invalidate()
        }
    }

    fun addExtensionDraws(extensionDrawList: List<ExtensionDrawV2>) {
        runOrQueue { extensionDraws.addAll(extensionDrawList) }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        when (state) {
            STATE_DESTROY -> return
            STATE_IDLE -> return
            STATE_INIT -> return
            STATE_INTERRUPTED -> {
                // Each action is removed before it is invoked, so actions it queues (state is
                // still INTERRUPTED) are picked up by this same loop.
                while (pendingActions.isNotEmpty()) {
                    val action = pendingActions[0]
                    pendingActions.removeAt(0)
                    action.invoke()
                }
                // An action may have set a new state, as the source setters set INIT, and then the
                // saved state is not restored.
                if (state == STATE_INTERRUPTED) {
                    state = interruptedState
                    invalidate()
                }
            }
            STATE_LAST_FRAME -> {
                if (null != canvas) {
                    // If the size of the image source is different from view,
                    // the animation view will scale the bitmap to match the view's size.
                    bitmapSourceManager.getCurrentBitmap()?.let { drawScaledBitmap(canvas, it) }

                    extensionDraws.forEach {
                        // Extension draws receive frameCount as the current frame so they render
                        // their final step.
                        it.draw(frameCount, frameCount, canvas, width, height)
                    }
                }
                // The animation ends on the same draw pass that shows the last frame.
                finishAnimation()
            }
            STATE_PLAYING -> {
                when (bitmapSourceManager.getFirstState()) {
                    // Manager state 3: finished bitmaps are released, the next one is preloaded,
                    // the current bitmap is drawn and the frame advances on the timer.
                    3 -> runFrameTimed {
                        bitmapSourceManager.releaseFinished()
                        bitmapSourceManager.preloadNext()

                        if (null != canvas) {
                            bitmapSourceManager.getCurrentBitmap()?.let { drawScaledBitmap(canvas, it) }

                            extensionDraws.forEach {
                                it.draw(currentFrame, frameCount, canvas, width, height)
                            }
                        }

                        advanceFrame()
                    }
                    // Manager state 2: the bitmap polled from the decoder is drawn. If none is
                    // ready, extension draws are still drawn and the frame still advances.
                    2 -> runFrameTimed {
                        bitmapSourceManager.preloadNext()

                        if (null != canvas) {
                            val bitmap = bitmapSourceManager.pollDecodedBitmap()
                            if (null != bitmap) {
                                drawScaledBitmap(canvas, bitmap)
                            }

                            extensionDraws.forEach {
                                it.draw(currentFrame, frameCount, canvas, width, height)
                            }
                        }

                        advanceFrame()
                    }
                    else -> {
                        // Any other manager state redraws the current bitmap without advancing.
                        // The next draw comes from loadListener after loadNext completes.
                        if (null != canvas) {
                            val currentBitmap = bitmapSourceManager.getCurrentBitmap()
                            if (null != currentBitmap) {
                                drawScaledBitmap(canvas, currentBitmap)
                            }

                            extensionDraws.forEach {
                                it.draw(currentFrame, frameCount, canvas, width, height)
                            }
                        }

                        bitmapSourceManager.loadNext(loadListener)
                    }
                }
            }
        }
    }

    // Call this method for destruction
    fun destroy() {
        // From here on, onDraw, runOrQueue and the preload callback all do nothing.
        state = STATE_DESTROY
        bitmapSourceManager.cancelAll()
    }

    fun playAnimation() {
        runOrQueue() {
            // A negative frame count ends at once and notifies the listener without preloading.
            if (frameCount < 0) {
                finishAnimation()
                return@runOrQueue
            }

            bitmapSourceManager.prepareBitmapAsync(onBitmapPreLoadListener)
        }
    }

    fun setFlip(flip: Boolean) {
        bitmapSourceManager.preloadDone = flip
        flipped = flip
    }

    fun setOnAnimationEndListener(listener: OnAnimationEndListener) {
        animationEndListener = listener
    }

    fun setPNGAnimation(filePath: String) {
        // reset runs immediately, even mid-playback, while the source setup below may be queued.
        reset()
        runOrQueue {
            val sourceList = mutableListOf<String>()
            // n is the number of directory entries, and paths are filePath plus 1..n with no
            // separator. Three entries yield filePath1, filePath2 and filePath3. A path that
            // cannot be listed gives no frames.
            val fileCount: Int = File(filePath).list()?.count() ?: 0
            for (i in 1..fileCount) {
                sourceList.add(filePath + i)
            }
            // zero-based frame count
            frameCount = bitmapSourceManager.setFileSources(sourceList)
            state = STATE_INIT
        }
    }

    fun setReplayTimes(replays: Int) {
        // This takes effect immediately rather than through runOrQueue.
        bitmapSourceManager.repeatCount = replays
        replayTimes = replays
    }

    fun setPNGAnimation(resIds: List<Int>) {
        // Same pattern as the file-path setter: an immediate reset, then source setup via
        // runOrQueue.
        reset()
        runOrQueue {
            // zero-based frame count
            frameCount = bitmapSourceManager.setResourceSources(resIds)
            state = STATE_INIT
        }
    }

    interface OnAnimationEndListener {
        fun onAnimationEnd()
    }

    companion object
}
