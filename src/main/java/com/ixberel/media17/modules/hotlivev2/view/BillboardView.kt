/*
 * Builds a billboard card by inflating view_billboard into this LinearLayout and keeping
 * references to its child views, so callers can fill in the cover, title, introduction, video and
 * rounded overlay directly. On creation the label reads LIVE and a looping Lottie tag animation
 * starts. resetStyle later switches the card to a flat look with black backgrounds, a padded label
 * box and the animation stopped and hidden.
 */
package com.ixberel.media17.modules.hotlivev2.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.ixberel.media17.R
import com.ixberel.media17.modules.common.ui.LiveModelVideoView
import com.ixberel.media17.utils.Logs

class BillboardView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    val cover: ImageView
    val title: TextView
    val introduction: TextView
    val videoView: LiveModelVideoView
    val roundedView: com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView
    private val liveAnimation: LottieAnimationView
    private val label: TextView
    private val leftBackground: ImageView
    private val liveContainer: View

    /**
     * Read-only access to the private label view, so callers can style it while the field itself
     * stays private.
     */
    val labelTextV: TextView
        get() { return label }


    init {
        // Inflation has to come before the findViewById calls, because the child views exist only
        // once view_billboard is attached to this view.
        inflate(context, R.layout.view_billboard, this)

        cover = findViewById(R.id.img_billboard_cover)
        title = findViewById(R.id.billboard_title)
        introduction = findViewById(R.id.billboard_introduction)
        videoView = findViewById(R.id.video_billboard)
        roundedView = findViewById(R.id.inverse_rounded_view)
        liveAnimation = findViewById(R.id.live_animation_imgV)
        label = findViewById(R.id.label_txtV)
        leftBackground = findViewById(R.id.img_billboard_bg_left)
        liveContainer = findViewById(R.id.live_container)

        label.text = "LIVE"

        playLiveAnimation(liveAnimation, R.raw.live_tag_icon)
    }


    /**
     * Restarts the given raw Lottie resource from the beginning. Cancelling first stops any
     * playback already running, and a repeat count of -1 loops forever. Any exception is logged
     * and swallowed, so a bad resource leaves the view visible but not animating instead of
     * failing construction.
     */
    private fun playLiveAnimation(view: LottieAnimationView, @RawRes animation: Int) {
        try {
            view.visibility = View.VISIBLE
            view.cancelAnimation()
            view.setAnimation(animation)
            view.setRepeatCount(-1)
            view.playAnimation()
        } catch (e: Exception) {
            Logs.e(e)
        }
    }


    /**
     * Applies a fixed style: zero overlay radius, black backgrounds, 10 dp horizontal and no
     * vertical padding on the label box, and bold title and label text at size 10 with no letter
     * spacing. The looping animation from init is cancelled and its view is taken out of layout
     * with GONE.
     */
    fun resetStyle() {
        roundedView.radius = 0f
        leftBackground.setBackgroundColor(context.getColor(R.color.md_black_1000))
        cover.setBackgroundColor(context.getColor(R.color.md_black_1000))
        videoView.setBackgroundColor(context.getColor(R.color.md_black_1000))
        liveContainer.setBackgroundColor(context.getColor(R.color.hot_live_label))
        val horizonalPadding = context.resources.getDimensionPixelSize(R.dimen.size_10_dp)
        liveContainer.setPadding(horizonalPadding, 0, horizonalPadding, 0)
        liveAnimation.cancelAnimation()
        liveAnimation.visibility = View.GONE
        title!!.setTypeface(null, Typeface.BOLD)
        label!!.setTypeface(null, Typeface.BOLD)
        label!!.setTextSize(10f)
        label!!.setLetterSpacing(0f)

    }


    /**
     * Replaces the LIVE text set in init. The parameter shadows the field, which is why this.label
     * is needed.
     */
    fun setLabelText(label: String) {
        this.label.text = label
    }


}
