/*
 * Plays the opening sequence of a PK round with the two player names. start runs the opening frame
 * animation, or a static fallback, and fades in the name pane over 500 ms, starting 800 ms before
 * the opening's estimated end of frame count times 50 ms. When that fade ends both names are shown
 * with a 50 ms alpha animation. The end of the second name's animation triggers a 300 ms fade-out
 * of the whole view after a 1.2 s delay. That fade-out then resets the children and calls
 * animationFinishedCallback. setPlayerNames only sets the text, so it can be called any time
 * before the names appear.
 */
package com.ixberel.media17.modules.pk.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvolor.core.extension.layoutInflater
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewPkOpenBinding
import com.ixberel.media17.modules.pk.utils.PKUtils
import com.ixberel.media17.modules.pk.utils.buildPathWithSlash
import com.ixberel.media17.modules.pk.utils.keyWithPrefix
import com.ixberel.media17.view.animation.AnimationView

class PKOpenView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * The layout is inflated before the findViewById property initializers below, which run in
     * declaration order.
     */
    init {
        ViewPkOpenBinding.inflate(layoutInflater, this)
    }
    private val playerAName: TextView = findViewById(R.id.player_a_name_)
    private val playerBName: TextView = findViewById(R.id.player_b_name_)
    private val playerBg: ImageView = findViewById(R.id.open_player_bg_)

    private val openAnimation: AnimationView = findViewById(R.id.open_animation_v2_)

    var animationFinishedCallback: (() -> Unit)? = null

    fun setPlayerNames(playerA: String, playerB: String) {
        playerAName.text = playerA
        playerBName.text = playerB
    }

    fun start() {
        playOpening()
    }

    private fun playOpening() {
        startOpeningAnim()

        playerBg.setImageResource(R.drawable.img_bg_init_pk_pane)
        // The frame count is read after startOpeningAnim has set the source. For example, 60
        // frames give 3000 ms, so the pane fade waits 2200 ms.
        startNameBgAnim((openAnimation.getFrameCount() * 50L).coerceAtLeast(0L))
        openAnimation.visibility = View.VISIBLE
    }

    private fun startNameBgAnim(delayTime: Long) {
        playerBg.apply {
            alpha = 0f
            visibility = View.VISIBLE
            animate().apply {
                alpha(1f)
                duration = 500
                // Estimates of 800 ms or less clamp to 0, so the pane starts fading at once.
                startDelay = (delayTime - 800).coerceAtLeast(0L)
                setListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        startNameAnim(playerAName)
                        // Only the B name gets the finish callback; both animations last 50 ms, so
                        // the finish chain follows the later-started one.
                        startNameAnim(playerBName) { fadeOutAndFinish() }
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                })
            }.start()
        }
    }

    private fun startOpeningAnim() {
        val key = keyWithPrefix("opening")
        if (!PKUtils.getInstance().isAnimationAvailable(key)) {
            // Without frames for the key, the static fallback drawable becomes the background and
            // no listener is attached.
            openAnimation.setBackgroundResource(R.drawable.gif_111687374069296)
            return
        }
        openAnimation.setSourceDirectory(
            20,
            resources.getDimensionPixelOffset(R.dimen.dp_300),
            resources.getDimensionPixelOffset(R.dimen.dp_300),
            key.buildPathWithSlash()
        )
        openAnimation.setAnimationListener {
            // The fallback is applied only when the listener reports false and the view is still
            // visible.
            if (openAnimation.visibility == View.VISIBLE && !it) {
                openAnimation.setBackgroundResource(R.drawable.gif_111687374069296)
            }
        }
    }

    private fun startNameAnim(view: View, onEnd: (() -> Unit)? = null) {
        view.apply {
            visibility = View.VISIBLE
            // animate() reuses the view's single ViewPropertyAnimator, so setListener replaces any
            // listener left from an earlier run.
            animate().apply {
                alpha(1f)
                duration = 50L
                setListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        onEnd?.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                })
            }.start()
        }
    }

    private fun fadeOutAndFinish() {
        // This animates the whole layout rather than a child, so every child fades out together.
        animate().apply {
            duration = 300
            alpha(0f)
            setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    resetViews()
                    animationFinishedCallback?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            // Setting startDelay after setListener is fine because both take effect when start is
            // called.
            startDelay = 1_200
        }.start()
    }

    private fun resetViews() {
        playerAName.visibility = View.GONE
        playerBName.visibility = View.GONE
        playerBg.visibility = View.GONE
        openAnimation.visibility = View.GONE

        // Restores the opacity that the fade-out set to 0, so the next start is visible.
        alpha = 1f
        playerBg.setImageResource(0)
        openAnimation.setBackgroundResource(0)
        openAnimation.release()
    }

    companion object
}
