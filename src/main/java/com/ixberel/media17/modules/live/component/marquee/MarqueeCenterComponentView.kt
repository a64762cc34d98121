/*
 * Base for center marquee stub views. It reads the MARQUEE_BLOCK feature flag once, at
 * construction. It lazily gets a MarqueeViewModel from the nearest ancestor fragment of a known
 * interaction type. Because that view model belongs to the host fragment, the marquee views under
 * one host share a single instance.
 */
package com.ixberel.media17.modules.live.component.marquee

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.groupcall.viewmodel.MarqueeViewModel
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class MarqueeCenterComponentView<VB : ViewBinding>(
    fragment: LiveBaseModuleFragment<*>,
) : BaseComponentStubView<VB>(fragment) {
    /**
     * Read once per instance, so a flag change later does not affect an existing view.
     */
    protected val isMarqueeBlockEnabled = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.MARQUEE_BLOCK)

    // shared with the nearest enclosing interaction fragment
    protected val viewModel: MarqueeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Resolved on first access and cached; LazyThreadSafetyMode.NONE adds no locking, so
        // access it from one thread.
        val hostFragments = setOf<Class<*>>(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java,
        )
        var current: Fragment? = fragment
        while (current != null) {
            // Matches the exact class only, so a subclass of a host type is passed over and the
            // walk goes on upward.
            if (hostFragments.contains(current.javaClass)) {
                return@lazy current.getViewModel<MarqueeViewModel>()
            }
            current = current.parentFragment
        }
        // Thrown on first use of viewModel when no fragment in the parent chain is one of the
        // listed hosts.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + hostFragments.joinToString { it.simpleName }
        )
    }
}
