/*
 * Plays the closing sequence of a PK round and then reveals the score. start runs the ending and
 * score frame animations, hides the ImageView layers in favour of the AnimationView layers, and
 * posts a score reveal after the score animation's frame count times 50 ms. The reveal shows score
 * in PKRandomScoreView, hides the score animation, and posts a finish 3 seconds later that calls
 * resetViews and then listener. score is read when the reveal runs, not when start is called. All
 * steps are posted on one main-looper Handler, so resetViews also cancels any step still pending.
 */
package com.ixberel.media17.modules.pk.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvolor.core.extension.layoutInflater
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewPkEndingBinding
import com.ixberel.media17.modules.pk.utils.PKUtils
import com.ixberel.media17.modules.pk.utils.buildPathWithSlash
import com.ixberel.media17.modules.pk.utils.keyWithPrefix
import com.ixberel.media17.view.animation.AnimationView

class PKEndingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Property initializers and init blocks run in declaration order, so the layout must be
     * inflated here before the findViewById fields below run.
     */
    init {
        ViewPkEndingBinding.inflate(layoutInflater, this)
    }
    private val endingAnim: ImageView = findViewById(R.id.pk_ending_anim_)
    private val endingScoreAnim: ImageView = findViewById(R.id.pk_ending_score_anim_)
    private val endingAnimV2: AnimationView = findViewById(R.id.pk_ending_anim_v2_)
    private val endingScoreAnimV2: AnimationView = findViewById(R.id.pk_ending_score_anim_v2_)
    private val scoreView: PKRandomScoreView = findViewById(R.id.pk_score_view_)

    var score = 0L
    var listener: (() -> Unit)? = null

    fun start() {
        showEnding()
    }

    private fun showEnding() {
        startEndingAnim()
        startScoreAnim()

        endingAnim.visibility = View.GONE
        endingScoreAnim.visibility = View.GONE
        endingAnimV2.visibility = View.VISIBLE
        endingScoreAnimV2.visibility = View.VISIBLE

        // For example, 40 frames give a 2000 ms delay; a negative frame count is clamped to 0, so
        // the reveal runs on the next loop pass.
        scheduleScore((endingScoreAnimV2.getFrameCount() * 50L).coerceAtLeast(0L))
    }

    private fun startEndingAnim() {
        val key = keyWithPrefix("ending")
        // Without frames for the key, the static fallback drawable is used as background and no
        // listener is attached.
        if (!PKUtils.getInstance().isAnimationAvailable(key)) {
            endingAnimV2.setBackgroundResource(R.drawable.gif_winning_demo)
            return
        }
        endingAnimV2.setSourceDirectory(
            20,
            resources.getDimensionPixelOffset(R.dimen.dp_300),
            resources.getDimensionPixelOffset(R.dimen.dp_300),
            key.buildPathWithSlash()
        )
        endingAnimV2.setAnimationListener {
            // The fallback is applied only when the listener reports false and the view is still
            // visible, so a view hidden by resetViews is left bare.
            if (endingAnimV2.visibility == View.VISIBLE && !it) {
                endingAnimV2.setBackgroundResource(R.drawable.gif_winning_demo)
            }
        }
    }

    private fun startScoreAnim() {
        val key = keyWithPrefix("ending_score")
        // There is no fallback here, so the score layer shows nothing until the reveal hides it.
        if (!PKUtils.getInstance().isAnimationAvailable(key)) {
            return
        }
        endingScoreAnimV2.setSourceDirectory(
            20,
            6 * resources.getDimensionPixelOffset(R.dimen.dp_64),
            resources.getDimensionPixelOffset(R.dimen.dp_63),
            key.buildPathWithSlash()
        )
    }

    fun resetViews() {
        // Drops the pending reveal or finish callbacks so a reset view does not later show the
        // score or call listener.
        handler.removeCallbacksAndMessages(null)
        endingScoreAnim.visibility = View.VISIBLE
        scoreView.visibility = View.GONE
        scoreView.clearViews()
        endingScoreAnim.setImageResource(0)
        endingAnim.setImageResource(0)
        endingScoreAnimV2.release()
        endingScoreAnimV2.visibility = View.GONE
        endingAnimV2.setBackgroundResource(0)
        endingAnimV2.release()
        endingAnimV2.visibility = View.GONE
    }

    /**
     * The main looper makes every posted step run on the UI thread, where the views are touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    private fun scheduleScore(delayTime: Long) {
        handler.postDelayed({
            scoreView.setScore(score)
            endingScoreAnim.visibility = View.GONE
            endingScoreAnimV2.visibility = View.GONE
            scoreView.visibility = View.VISIBLE
            scheduleFinish()
        }, delayTime)
    }

    private fun scheduleFinish() {
        handler.postDelayed({
            // The reset runs before listener, so the listener sees a cleared view and may call
            // start again.
            resetViews()
            listener?.invoke()
        }, 3_000)
    }
}
