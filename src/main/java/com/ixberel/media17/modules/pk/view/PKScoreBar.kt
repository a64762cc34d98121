/*
 * Shows a PK score bar made of two score labels and a SeekBar whose progress comes from
 * PKUtils.calcProgressPercent, with an animated thumb overlay that follows the SeekBar thumb.
 * updateScores writes both labels and animates the bar toward the computed percent. start is
 * guarded by the running flag: it sets up the thumb animation once and posts thumbChecker on the
 * main-thread handler, which then reposts itself. reset zeroes the scores, drops every pending
 * handler callback, releases the animation and clears the flag so start can run again.
 */
package com.ixberel.media17.modules.pk.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixberel.media17.R
import com.ixberel.media17.databinding.CustomPkBarBinding
import com.ixberel.media17.modules.pk.utils.PKExtensions
import com.ixberel.media17.modules.pk.utils.PKUtils
import com.ixberel.media17.view.animation.AnimationView
import java.util.concurrent.atomic.AtomicBoolean

class PKScoreBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Main-looper handler that drives the thumbChecker loop; reset removes every callback and
     * message posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by start and cleared only by reset, so repeated start calls post a single thumbChecker
     * loop.
     */
    private val running = AtomicBoolean(false)

    /* Views */
    private val seekBar: SeekBar
    private val thumbAnimation: AnimationView
    private val myScoreText: TextView
    private val oppositeScoreText: TextView

    init {
        CustomPkBarBinding.inflate(LayoutInflater.from(context), this)

        seekBar = findViewById(R.id.custom_pk_seek_bar_)
        thumbAnimation = findViewById(R.id.thumb_animation_)
        myScoreText = findViewById(R.id.my_score_)
        oppositeScoreText = findViewById(R.id.opposite_score_)

        // Shows zeros directly without animating the SeekBar.
        setScoreTexts(0L, 0L)
    }

    /**
     * Consumes every touch event without dispatching it, so the SeekBar cannot be dragged and only
     * updateScores moves it.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /** Initialize thumb animation drawable */
    private fun initThumbAnimation() {
        val keyWithPrefix = PKExtensions.keyWithPrefix("pkbar")
        // When no animation is available for the prefixed key, a static circle drawable stands in
        // as the thumb and no frame source is set.
        if (!PKUtils.getInstance().isAnimationAvailable(keyWithPrefix)) {
            thumbAnimation.setBackgroundResource(R.drawable.thumb_circle)
            thumbAnimation.visibility = VISIBLE
            return
        }

        thumbAnimation.setSourceDirectory(
            20,
            context.resources.getDimensionPixelOffset(R.dimen.dimen_50),
            context.resources.getDimensionPixelOffset(R.dimen.dimen_40),
            PKExtensions.buildPathWithSlash(keyWithPrefix)
        )

        thumbAnimation.setReplayTimes(-1)
        thumbAnimation.visibility = VISIBLE
    }

    /** Animate SeekBar to target percent */
    private fun animateProgress(target: Int) {
        // Each call starts a new 300 ms animator from the current progress, so moving from 50 to
        // 70 steps through the values in between instead of jumping.
        val animator = ValueAnimator.ofInt(seekBar.progress, target).apply {
            duration = 300
            addUpdateListener { seekBar.progress = it.animatedValue as Int }
        }
        animator.start()
    }

    /** Continuously update thumb position */
    private val thumbChecker = object : Runnable {
        override fun run() {
            // Centres the overlay on the SeekBar thumb: a thumb centred at x 200 with a 50 px wide
            // overlay puts the overlay at x 175.
            thumbAnimation.x = seekBar.thumb.bounds.exactCenterX() - thumbAnimation.width / 2
            // Visibility here is this bar's own; once it is not VISIBLE the loop ends, and because
            // running stays true, another start posts nothing until reset.
            if (visibility == VISIBLE) handler.postDelayed(this, 10)
        }
    }

    /** Update score TextViews */
    private fun setScoreTexts(myScore: Long, oppScore: Long) {
        myScoreText.text = myScore.toString()
        oppositeScoreText.text = oppScore.toString()
    }

    /** Reset PKScoreBar to initial state */
    fun reset() {
        updateScores(0L, 0L)
        // Removes thumbChecker along with anything else queued on this handler.
        handler.removeCallbacksAndMessages(null)
        thumbAnimation.release()
        thumbAnimation.visibility = INVISIBLE
        running.set(false)
    }

    /** Start thumb animation and thumb position updates */
    fun start() {
        if (!running.getAndSet(true)) {
            initThumbAnimation()
            handler.post(thumbChecker)
        }
    }

    /** Update scores and SeekBar */
    fun updateScores(myScore: Long, oppositeScore: Long) {
        setScoreTexts(myScore, oppositeScore)
        animateProgress(PKUtils.getInstance().calcProgressPercent(myScore, oppositeScore).toInt())
    }
}
