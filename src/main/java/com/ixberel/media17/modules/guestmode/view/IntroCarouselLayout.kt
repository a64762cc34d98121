/*
 * Scrolls three cards right to left across the container in a repeating chain, each card showing a
 * thumbnail drawable until its optional video starts playing. The first size change records the
 * width, derives the distances and posts one animation per card from its laid-out position. The
 * third card's first pass hands off to startCarousel, which restarts the cards at the right edge
 * one after another. Each card launches the next once it passes resetThreshold, and the third
 * restarts the cycle, so all passes share the geometry fields and the animator slots.
 */
package com.ixberel.media17.modules.guestmode.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.cardview.widget.CardView
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.common.ui.LiveModelVideoView

/**
 * Horizontal carousel of three cards, each showing a thumbnail that is replaced by a video once playback starts.
 */
class IntroCarouselLayout  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Geometry set once from the first measured width: baseX is the start position at the right
     * edge, travelDistance carries a card fully past the left edge, and resetThreshold is the x at
     * which the next card is launched.
     */
    private var baseX: Int = 0
    private var travelDistance: Int = 0
    private var resetThreshold: Int = 0
    val viewWidth: Int  = 210.intDpToPixels()
    val viewInterval: Int = 13.intDpToPixels()

    private var view1Animator: ObjectAnimator? = null
    private var view2Animator: ObjectAnimator? = null
    private var view3Animator: ObjectAnimator? = null
    /**
     * Guards onSizeChanged so later resizes do not restart the cycle.
     */
    private var animationInit = false

    val view1: CardView
    val view2: CardView
    val view3: CardView

    val thumbnail1: ImageView
    val thumbnail2: ImageView
    val thumbnail3: ImageView

    init {
        View.inflate(context,R.layout.layout_container_linear_carousel,this)
        view1 = this.findViewById(R.id.view1)
        view2 = this.findViewById(R.id.view2)
        view3 = this.findViewById(R.id.view3)

        thumbnail1 = this.findViewById(R.id.thumbnail1)
        thumbnail2 = this.findViewById(R.id.thumbnail2)
        thumbnail3 = this.findViewById(R.id.thumbnail3)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (!animationInit) {
            animationInit = true
            baseX = w
            travelDistance = viewWidth + w
            // With w = 1080 px, a 630 px card and a 39 px interval, travelDistance is 1710 and
            // resetThreshold is 411, so the next card enters at 1080 when the previous card's
            // right edge reaches 1041, leaving one interval between them.
            resetThreshold = w - viewWidth - viewInterval
            startAllAnimations()
        }
    }

    fun setThumbnailImages( @DrawableRes res1: Int, @DrawableRes res2: Int, @DrawableRes res3: Int) {
        // Card 1 takes the third resource, card 2 the first and card 3 the second; setVideoUrls
        // uses the same rotation, so each card's thumbnail and video come from the same list
        // entry.
        thumbnail1.setImageResource(res3)
        thumbnail2.setImageResource(res1)
        thumbnail3.setImageResource(res2)
    }

    private fun setupVideo(videoContainer: CardView, thumbnail: View, videoUrl: String) {
        // An empty URL leaves the card showing only its thumbnail.
        if (videoUrl.isNotEmpty()) {
            val liveModelVideoView = LiveModelVideoView(context).apply {
                setAndroidMediaPlayer(true)
                setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased)
                setVideoPath(videoUrl)
                setLiveModelVideoViewListener(object : LiveModelVideoView.LiveModelVideoViewListener {
                    override fun onPlaybackStarted() {
                        thumbnail.visibility = View.GONE
                    }

                    override fun onError(statusCode: Int, errorMessage: String) {
                        // This hides the video view itself, leaving the thumbnail visible on that
                        // card.
                        visibility = View.GONE
                    }

                    override fun onPlaybackPaused() {}
                })
            }
            // Index 0 places the video beneath the thumbnail, which covers it until playback
            // starts.
            videoContainer.addView(
                liveModelVideoView,
                0,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
        }
    }

    fun setVideoUrls( video1: String, video2: String, video3: String) {
        setupVideo(view1, thumbnail1, video3)
        setupVideo(view2, thumbnail2, video1)
        setupVideo(view3, thumbnail3, video2)
    }

    /**
     * Marks whether the carousel animation has already been started.
     */
    fun setAnimationInit(animationInit: Boolean) {
        // Setting false lets the next size change recompute the geometry and start the animations
        // again; setting true before the first size change stops them from starting.
        this.animationInit = animationInit
    }

    fun setDisplayResource(displayResources: List<Pair<Int, String>>) {
        // Lists shorter than three are ignored, and entries after the third are unused.
        if (displayResources.size >= 3) {
            setThumbnailImages(displayResources[0].first, displayResources[1].first, displayResources[2].first)
            setVideoUrls(displayResources[0].second, displayResources[1].second, displayResources[2].second)
        }
    }

    /**
     * Returns null without animating when detached, which also ends the chain because no follow-up
     * action can fire.
     */
    @UiThread
    private fun runXAnimation(
            target: View, duration: Long, startX: Float, end: Float, action: (() -> Unit)? = null
    ): ObjectAnimator? {
        //Show nothing, in some rare case.
        if(!isAttachedToWindow) return null

        // Captured by the listener so the action runs once per animator, even though x stays below
        // the threshold on every later frame.
        var isNextXAnimationCleared = false
        return ObjectAnimator.ofFloat(target, "x", startX, end).setDuration(duration).apply {
            action?.run {
                // Fire the follow-up action once, when the view crosses the reset threshold
                addUpdateListener {
                    // The value comes from ofFloat and is read back through its string form.
                    val x: Float = it.animatedValue.toString().toFloat()
                    if (!isNextXAnimationCleared) {
                        val resetVal = resetThreshold
                        if (x < resetVal) {
                            isNextXAnimationCleared = true
                            this@run()
                        }
                    }
                }
            }
            // A linear interpolator keeps every card at the same constant speed, 1710 px over 10 s
            // in the example, so the spacing between cards stays equal.
            interpolator = LinearInterpolator()
            start()
        }
    }

    @UiThread
    private fun startCarousel() {
        // Cancelling before resetting x keeps an earlier pass from still moving this card while
        // the new one runs.
        view1Animator?.cancel()
        view1.x = baseX.toFloat()
        view1Animator = runXAnimation(view1, duration = 10000L, startX = view1.x, end = (view1.x - travelDistance)) {
            view2Animator?.cancel()
            view2.x = baseX.toFloat()
            view2Animator = runXAnimation(view2, duration = 10000L, startX = view2.x, end = (view2.x - travelDistance)) {
                view3Animator?.cancel()
                view3.x = baseX.toFloat()
                view3Animator = runXAnimation(view3, duration = 10000L, startX = view3.x, end = (view3.x - travelDistance)) {
                    startCarousel()
                }
            }
        }
    }

    private fun startAllAnimations() {
        if(isAttachedToWindow) {
            // Posting defers the start until the cards are laid out, so view.x holds their layout
            // positions.
            view1.post { startView1Animation() }
            view2.post { startView2Animation() }
            view3.post { startView3Animation() }
        }
    }

    private fun startView1Animation() {
        // Only the third card's first pass has a follow-up; cards 1 and 2 slide off from their
        // laid-out positions and wait for startCarousel to bring them back.
        view1Animator = runXAnimation(view1, duration = 10000L, startX = view1.x, end = (view1.x - travelDistance))
    }

    private fun startView2Animation() {
        view2Animator = runXAnimation(view2, duration = 10000L, startX = view2.x, end = (view2.x - travelDistance))
    }

    private fun startView3Animation() {
        view3Animator = runXAnimation(view3, duration = 10000L, startX = view3.x, end = (view3.x - travelDistance)) {
            startCarousel()
        }
    }
}
