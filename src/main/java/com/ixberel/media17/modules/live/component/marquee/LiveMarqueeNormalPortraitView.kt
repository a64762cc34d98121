/*
 * Shows the normal-style center marquee. When its stub is set, marquee blocking is off and the
 * build is not SKYEYE, it sets type 0 on the shared MarqueeViewModel and observes stateData. Each
 * emission equal to 0 goes through whenInflated(true) and shows the normal style over the
 * fragment's root view. The marquee starts hidden once its binding is ready.
 */
package com.ixberel.media17.modules.live.component.marquee

import android.view.View
import android.view.ViewStub
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.databinding.LayoutMarqueeNormalViewBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.marquee.customview.NormalStyle
import com.ixberel.media17.utils.Logs

open class LiveMarqueeNormalPortraitView(
    fragment: LiveBaseModuleFragment<*>,
) : MarqueeCenterComponentView<LayoutMarqueeNormalViewBinding>(fragment) {

    /**
     * Set in onBindingReady; while null, updateNormalStyle does nothing.
     */
    private var normalStyle: NormalStyle? = null

    private fun subscribeMarquee() {
        viewModel.stateData.observe(fragment.viewLifecycleOwner, observerKt {
            // marquee type 0 is the normal style
            if (it == 0) whenInflated(true) {
                LogDog.instance.d("showNormalStyle")
                updateNormalStyle()
            }
        })
    }

    override fun createBinding(parent: View) = LayoutMarqueeNormalViewBinding.bind(parent)

    override fun onBindingReady(binding: LayoutMarqueeNormalViewBinding) {
        normalStyle = binding.normalStyle.apply {
            hideMarquee()
        }
    }

    override fun setStubView(view: ViewStub) {
        super.setStubView(view)
        // If blocking is on or this is the SKYEYE build, no type is set and no observer is added.
        if (isMarqueeBlockEnabled.not() && BuildConfig.SKYEYE_VERSION.not()) {
            viewModel.setMarqueeType(0)
            subscribeMarquee()
        }
    }

    private fun updateNormalStyle() {
        try {
            // Needs the fragment's root view as the anchor, so it is skipped before the view
            // exists or after it is gone.
            val rootView = fragment.view ?: return
            if (isTVShow) return
            // Unlike the icon style, this waits on nextMarqueeModel; failures are logged, not
            // rethrown.
            viewModel.nextMarqueeModel ?: return
            normalStyle?.show(rootView, viewModel.presenter)
        } catch (e: Exception) {
            LogDog.instance.e(e)
            Logs.e(e)
        }
    }
}
