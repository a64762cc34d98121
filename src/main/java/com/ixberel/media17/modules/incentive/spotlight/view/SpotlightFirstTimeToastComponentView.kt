/*
 * Shows a spotlight toast in a stub-backed live component, placed next to an anchor rectangle that
 * a shared SpotlightBottomSheetViewModel publishes. When the stub is set and spotlight is enabled,
 * the view model is taken from the nearest ancestor fragment whose class is on a fixed list. The
 * component then observes two streams: a rect emission inflates the stub and places the toast, and
 * a countdown emission hides it.
 */
package com.ixberel.media17.modules.incentive.spotlight.view

import android.graphics.Rect
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import com.ixberel.media17.databinding.ComponentSpotlightFirstTimeToastBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.incentive.spotlight.viewmodel.SpotlightBottomSheetViewModel
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.component.interactionViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SpotlightFirstTimeToastComponentView(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentStubView<ComponentSpotlightFirstTimeToastBinding>(fragment) {

    /**
     * Stays null when spotlight is disabled, and then every observer and positioning step below
     * does nothing.
     */
    private var viewModel: SpotlightBottomSheetViewModel? = null

    /**
     * Set only from the inflation callback of a rect emission, so a countdown that arrives before
     * any toast has nothing to hide.
     */
    private var binding2: ComponentSpotlightFirstTimeToastBinding? = null

    override fun createBinding(view: View): ComponentSpotlightFirstTimeToastBinding {
        return ComponentSpotlightFirstTimeToastBinding.bind(view)
    }

    override fun onBindingReady(binding: ComponentSpotlightFirstTimeToastBinding) {
    }

    override fun setStubView(view: ViewStub) {
        super.setStubView(view)
        if (!interactionViewModel.isSpotlightDisabled()) {
            val fm = fragment
            val ownerFragments = setOf<Class<*>>(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java
            )
            // The lazy value is read at once, so the owner lookup and any exception it throws
            // happen during setStubView.
            viewModel = lazy(LazyThreadSafetyMode.NONE) {
                // find the parent fragment that own the viewmodel
                val findParent = { childFragment : Fragment ->
                    var s: Fragment? = childFragment
                    while (s != null) {
                        // Matches exact classes only: a subclass of a listed fragment does not
                        // count, and the walk moves on to its parent.
                        if (s.javaClass in ownerFragments) break
                        s = s.parentFragment
                    }
                    s
                }
                // If no fragment in the chain, starting with the component's own fragment, has a
                // listed class, setup fails with IllegalArgumentException naming every listed
                // class.
                val realOwner =
                    findParent(fm) ?: throw IllegalArgumentException(
                        "Can not find ViewModelStoreOwner:" + ownerFragments.joinToString {
                            it.simpleName
                        }
                    )
                realOwner.getViewModel<SpotlightBottomSheetViewModel>()
            }.value
        }
        observeSpotlightViewModel()
    }

    private fun observeSpotlightViewModel() {
        viewModel?.apply {
            // Both observers use the fragment's view lifecycle, so the fragment view must already
            // exist when the stub is set, and observation stops when that view is destroyed.
            toastRectLiveData.observe(fragment.viewLifecycleOwner, observerKt { rect ->
                whenInflated(shouldInflate = true) { viewBinding ->
                    this@SpotlightFirstTimeToastComponentView.binding2 = viewBinding
                    // The binding is stored before the call because showToastAt reads binding2,
                    // not the callback argument.
                    showToastAt(rect)
                }
            })
            countdownLiveData.observe(fragment.viewLifecycleOwner, observerKt {
                this@SpotlightFirstTimeToastComponentView.binding2?.root?.visibility = View.GONE
            })
        }
    }

    private fun showToastAt(anchorRect : Rect) {
        binding2?.apply {
            this.root.visibility = View.VISIBLE
            viewModel?.also {
                // The toast is made visible before this call, so a null position leaves it shown
                // at its previous or layout coordinates.
                val pos = it.computeAlignedPosition(this.root, anchorRect)
                pos?.also { coordinate ->
                    this.root.x = coordinate.x
                    this.root.y = coordinate.y
                }
            }
        }
    }
}
