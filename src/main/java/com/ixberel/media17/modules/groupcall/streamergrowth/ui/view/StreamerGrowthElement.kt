/*
 * Fills the growth gain area inside the rock background with a flipper that cycles through
 * streamer growth info. bind needs a non-null activity and root container; it then sets up the
 * views, observes the view model's rotatingBar, and starts the growth data fetch. Each rotatingBar
 * emission replaces the flipper adapter's data and starts flipping if it is stopped. Tapping the
 * container logs a tag and calls the view model's fireDataEvent.
 */
package com.ixberel.media17.modules.groupcall.streamergrowth.ui.view

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterViewFlipper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.modules.groupcall.ui.view.ViewElement
import com.ixberel.media17.modules.livebroadcast.adapter.StreamerGrowthInfoFlipperAdapter
import com.ixberel.media17.modules.streamergrowth.viewmodel.StreamerGrowthViewModel

class StreamerGrowthElement : ViewElement() {
    private var activity: FragmentActivity? = null
    private var viewModel: StreamerGrowthViewModel? = null

    private var containerView: View? = null

    private var flipper: AdapterViewFlipper? = null

    private fun setupViews(view: View) {
        // vs_rock_background must exist and be a ViewGroup, or the cast throws; the field holds it
        // only until the next statement.
        containerView = view
            .findViewById<View>(R.id.vs_rock_background) as ViewGroup
        // Replaced by growth_gain_container inside the rock background, which is made visible; it
        // stays null if that id is missing.
        containerView = (containerView as ViewGroup)
            .findViewById<View>(R.id.growth_gain_container)
            ?.apply {
                visibility = View.VISIBLE
            }
        with(containerView?.findViewById<AdapterViewFlipper>(R.id.avf_growth_content)) {
            flipper = this
            // If the flipper id is missing, no adapter is set, and later rotatingBar updates do
            // nothing.
            if (this != null) {
                adapter = StreamerGrowthInfoFlipperAdapter()
                // Flips every 5 seconds at first; the delayed post below changes this to 10
                // seconds.
                flipInterval = 5 * 1000
                setInAnimation(view.context, R.anim.in_from_bottom)
                setOutAnimation(view.context, R.anim.out_to_top)
                // Slow the rotation down after the first items have been shown
                postDelayed({ flipInterval = 10 * 1000 }, 10 * 1000L)
            }
        }
        containerView?.setOnClickListener { view ->
            GenericLogEventTag.TagBuilder(view)
                .prefix("current")
                .keyword("growthButton")
                .build()
                .trackTag()
            // Does nothing if bind has not stored a view model.
            viewModel?.run {
                fireDataEvent()
            }
        }
    }

    private fun observeRotatingBar(
        lifecycleOwner: LifecycleOwner,
        viewModelInstance: StreamerGrowthViewModel
    ) {
        viewModelInstance.rotatingBar.observe(lifecycleOwner) { rotatingBarModel ->
            with(flipper?.adapter as? StreamerGrowthInfoFlipperAdapter) {
                this?.setData(
                    viewModelInstance.missionIndexes,
                    rotatingBarModel,
                )
            }
            // Only starts a stopped flipper, so repeated emissions do not restart a rotation that
            // is already running.
            with(flipper?.takeIf { !it.isFlipping }) {
                this?.startFlipping()
            }
        }
    }

    override fun bind(config: Config) {
        if (config !is StreamerGrowthConfig) {
            throw IllegalStateException("should be StreamerGrowthConfig!! config:$config")
        }

        with(config) {
            // A null root container or activity makes bind return without setting up views,
            // observing, or fetching.
            if (rootContainer == null) {
                return
            }
            if (activity == null) {
                return
            }

            this@StreamerGrowthElement.activity = activity
            this@StreamerGrowthElement.viewModel = viewModel
            
            // Views are set up before observing, so the flipper exists when data arrives, and the
            // fetch starts only after the observer is registered.
            setupViews(rootContainer)
            observeRotatingBar(lifecycleOwner, viewModel)

            viewModel
                .fetchStreamerGrowthData()
        }
    }

    data class StreamerGrowthConfig(
        val activity: FragmentActivity?,
        val viewModel: StreamerGrowthViewModel,
        val lifecycleOwner: LifecycleOwner,
        val rootContainer: View?,
    ) : ViewElement.Config()

    companion object {
        fun createConfig(
            activity: FragmentActivity?,
            viewModel: StreamerGrowthViewModel,
            lifecycleOwner: LifecycleOwner,
            container: View?
        ): StreamerGrowthConfig {
            return StreamerGrowthConfig(
                activity,
                viewModel,
                lifecycleOwner,
                container,
            )
        }
    }
}
