/*
 * Drives a lazily inflated tutorial overlay on the live screen from the interaction screen's
 * loading state. It finds the nearest enclosing fragment whose exact class is one of the known
 * interaction fragments and takes that fragment's LiveInteractionViewModel. Once the stub is
 * attached, it observes loadingState and shows or hides the overlay to match. Subclasses adjust
 * the inflated binding in onBindingReady.
 */
package com.ixberel.media17.modules.live.component.tutorial

import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.databinding.ViewerLivestreamTutorialBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveInteractionViewModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

open class LiveTutorialNextStreamer(fragment: LiveBaseModuleFragment<*>) : BaseComponentStubView<ViewerLivestreamTutorialBinding>(fragment) {

    /**
     * Matched by exact class, so a subclass of one of these fragments would not be found by the
     * lookup below.
     */
    private val interactionClasses = setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    )

    // Walks up the parent fragments to the first interaction fragment and shares its view model
    private val interactionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The walk starts at the component's own fragment, so that fragment counts as a candidate.
        // If nothing matches up to the root, first access throws IllegalArgumentException listing
        // the expected class names.
        generateSequence<Fragment>(fragment) { it.parentFragment }
               .firstOrNull { it.javaClass in interactionClasses }
            ?.getViewModel<LiveInteractionViewModel>()
            ?: throw IllegalArgumentException("Can not find ViewModelStoreOwner:${interactionClasses.joinToString { it.simpleName }}")
    }

    override fun createBinding(view: View) = ViewerLivestreamTutorialBinding.bind(view)

    override fun setStubView(view: ViewStub) {
        super.setStubView(view)

        // Reading viewLifecycleOwner requires the fragment's view to exist at this point, and the
        // observer is removed when that view is destroyed.
        interactionViewModel.loadingState.observe(fragment.viewLifecycleOwner, observerKt { visible ->
            whenInflated(visible) { binding ->
                binding.root.setVisible(visible)
            }
        })
    }

    /**
     * Empty hook; subclasses override it to customize the inflated binding.
     */
    override fun onBindingReady(binding: ViewerLivestreamTutorialBinding) {}
}
