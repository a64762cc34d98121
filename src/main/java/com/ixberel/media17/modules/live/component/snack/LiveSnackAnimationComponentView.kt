/*
 * Shows two live-room effects driven by a snack view model taken from the parent fragment: a level
 * number that fades in, then shrinks while sliding toward the top module's streamer info
 * container, and a full-screen animation view placed in a frame layout. onBindView registers the
 * observers on the fragment's view lifecycle, and subclasses supply viewStub and frameLayout.
 * textView is found only after the stub is inflated. Every use of these view fields is null-safe,
 * so events that arrive before they are set do nothing.
 */
package com.ixberel.media17.modules.live.component.snack

import android.animation.Animator
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding

import com.ixberel.media17.R
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.live.module.top.LiveTopModuleFragment
import com.ixberel.media17.util.AppAnimationUtils

import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class LiveSnackAnimationComponentView<VB : ViewBinding>(
    fragment: LiveBaseModuleFragment<*>
) : BaseComponentView<VB>(fragment) {

    /**
     * Read lazily on the first playAnimation and passed as the size bounds of the created
     * animation view.
     */
    private val screenWidth by lazy { fragment.resources.displayMetrics.widthPixels }
    private val screenHeight by lazy { fragment.resources.displayMetrics.heightPixels }

    /**
     * Becomes non-null after the first inflation, so the stub is never inflated twice; a second
     * ViewStub.inflate would throw because the stub has left its parent.
     */
    private var inflatedView: View? = null

    protected var viewStub: ViewStub? = null
    protected var textView: TextView? = null
    protected var frameLayout: FrameLayout? = null

    /**
     * Resolved from the parent fragment, so the instance is shared with other users of that
     * parent's scope; it is created on the first subscribe.
     */
    val viewModel: LiveSnackViewModel by lazy {
        fragment.requireParentFragment().getViewModel<LiveSnackViewModel>()
    }

    override fun normalClick(view: View?) {
        super.normalClick(view)
    }

    override fun onBindView(binding: VB) {
        fragment.subscribe()
    }

    override fun initView() {
    }

    /**
     * Runs as an extension on the fragment so viewLifecycleOwner is the fragment's own; observers
     * are dropped when its view is destroyed, and calling this before the view exists throws.
     */
    fun Fragment.subscribe() {
        viewModel.levelUpExpEvent.observe(viewLifecycleOwner, Observer { achievement ->
            showLaborRewardRankUpText(achievement)
        })
        viewModel.animationIdEvent.observe(viewLifecycleOwner, Observer { animationID ->
            playAnimation(animationID)
        })
        // Observed without any reaction to the values
        viewModel.snackValueEvent.observe(viewLifecycleOwner, Observer {
        })
    }

    private fun showLaborRewardRankUpText(level: Int) {
        if (inflatedView == null) {
            inflatedView = viewStub?.inflate()
            // The inflated layout joins the binding's hierarchy, so the text view is found from
            // the root; if viewStub is null, inflatedView stays null and the lookup repeats on the
            // next event.
            textView = fragment.getBinding()?.root?.findViewById<TextView>(R.id.laborRewardRankUpTextView)
        }

        textView?.also {
            // Clears a view animation left from an earlier run, so the fade starts from an
            // untransformed view.
            it.setAnimation(null)
            it.text = "$level"
            it.alpha = 0f
            it.visibility = View.VISIBLE
            it.animate().alpha(1f).setDuration(1000).setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // These checks run after the 1000 ms fade; if the fragment was detached
                    // meanwhile, the text stays visible and is not moved.
                    val targetView = textView ?: return
                    if (!fragment.isAdded) return

                    // Without the top module fragment every coordinate falls back to 0, so the
                    // target becomes the top-left corner area.
                    val fragment = fragment.childFragmentManager.findFragmentById(R.id.topInfoContainer)
                    val streamerInfoContainer = (fragment as? LiveTopModuleFragment<*>)?.getStreamerInfoContainer()
                    // Example: container x=20, y=40, width 200, height 60, text at x=300, y=500
                    // gives dx = 220-300-100 = -180 and dy = 100-500-50 = -450.
                    val animation = computeTranslateAnimation(
                        streamerInfoContainer?.x ?: 0f,
                        streamerInfoContainer?.y ?: 0f,
                        streamerInfoContainer?.width?.toFloat() ?: 0f,
                        streamerInfoContainer?.height?.toFloat() ?: 0f
                    ).apply {
                        repeatMode = 0
                        duration = 1800
                        fillAfter = true
                    }

                    // Pivot defaults to the view's top-left, and the shared 1800 ms duration makes
                    // the shrink and slide end together.
                    val animation2 = ScaleAnimation(1f, 0f, 1f, 0f).apply {
                        duration = 1800
                        repeatMode = 0
                    }

                    // With false, each child keeps its own interpolator instead of sharing the
                    // set's.
                    targetView.startAnimation(AnimationSet(false).apply {
                        addAnimation(animation2)
                        addAnimation(animation)
                        setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation) {}
                            override fun onAnimationEnd(animation: Animation) {
                                textView?.setAnimation(null)
                                textView?.visibility = View.GONE
                            }

                            override fun onAnimationStart(animation: Animation) {}
                        })
                    })
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
        }
    }

    // Moves the text from its position toward the bottom-right corner of the given area
    private fun computeTranslateAnimation(topX: Float, topY: Float, topViewWidth: Float, topViewHeight: Float) =
        TranslateAnimation(
            0f,
            ((topX + topViewWidth) - textView!!.x) - 100,
            0f,
            ((topY + topViewHeight) - textView!!.y) - 50
        )

    /**
     * Previous children are removed first, so only one effect plays at a time.
     */
    private fun playAnimation(animationId: String) {
        frameLayout?.visibility = View.VISIBLE
        frameLayout?.removeAllViews()
        try {
            AppAnimationUtils.createAnimationView(
                fragment.requireContext(),
                12,
                animationId,
                screenWidth,
                screenHeight
            )?.apply {
                setReplayTimes(1)
                setAnimationListener {
                    onAnimationComplete(it)
                }
                frameLayout?.addView(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The completion flag is ignored; the layout is hidden at once, and child removal is posted so
     * it runs after the animation view's own callback returns.
     */
    private fun onAnimationComplete(result: Boolean) {
        frameLayout?.post {
            clearContainer()
        }
        frameLayout?.visibility = View.GONE
    }

    private fun clearContainer() {
        frameLayout?.removeAllViews()
    }
}
