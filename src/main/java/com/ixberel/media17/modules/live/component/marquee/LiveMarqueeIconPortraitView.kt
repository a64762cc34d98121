/*
 * Shows the icon-style center marquee. When its stub is set, marquee blocking is off and the build
 * is not SKYEYE, it sets type 1 on the shared MarqueeViewModel and observes stateData. Each
 * emission equal to 1 goes through whenInflated(true) and shows the icon style with the view
 * model's presenter. The icon view is hidden as soon as its binding is ready.
 */
package com.ixberel.media17.modules.live.component.marquee

import android.view.View
import android.view.ViewStub
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.databinding.LayoutMarqueeIconViewBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.marquee.customview.IconStyle
import com.ixberel.media17.utils.Logs

open class LiveMarqueeIconPortraitView(
    fragment: LiveBaseModuleFragment<*>,
) : MarqueeCenterComponentView<LayoutMarqueeIconViewBinding>(fragment) {

    /**
     * Set in onBindingReady; stays null until the stub is bound, and updateIconStyle then does
     * nothing.
     */
    private var iconStyle: IconStyle? = null

    private fun subscribeMarquee() {
        viewModel.stateData.observe(fragment.viewLifecycleOwner, observerKt {
            // marquee type 1 is the icon style
            if (it == 1) whenInflated(true) {
                LogDog.instance.d("showIconStyle")
                updateIconStyle()
            }
        })
    }

    override fun createBinding(parent: View) = LayoutMarqueeIconViewBinding.bind(parent)

    override fun onBindingReady(binding: LayoutMarqueeIconViewBinding) {
        iconStyle = binding.iconStyle.apply {
            hide()
        }
    }

    override fun setStubView(view: ViewStub) {
        super.setStubView(view)
        // If blocking is on or this is the SKYEYE build, no type is set and nothing is observed,
        // so the icon is never shown.
        if (isMarqueeBlockEnabled.not() && BuildConfig.SKYEYE_VERSION.not()) {
            viewModel.setMarqueeType(1)
            subscribeMarquee()
        }
    }

    private fun updateIconStyle() {
        try {
            // Skipped for TV shows and when there is no current marquee model; any exception from
            // showing is logged, not rethrown.
            if (isTVShow) return
            viewModel.currentMarqueeModel ?: return
            iconStyle?.show(viewModel.presenter)
        } catch (e: Exception) {
            LogDog.instance.e(e)
            Logs.e(e)
        }
    }
}
