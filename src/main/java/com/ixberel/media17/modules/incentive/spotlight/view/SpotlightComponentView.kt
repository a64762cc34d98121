/*
 * Shows a spotlight entry button for a live module fragment, inflating it from a ViewStub only
 * while the interaction view model reports spotlight as available, the spotlight view model has
 * not reported not-found, and the player is not hidden. The SpotlightBottomSheetViewModel is
 * resolved lazily against the nearest ancestor fragment of a fixed set of module types, so
 * components under that ancestor share one instance. Tapping the button logs an event and opens
 * the spotlight dialog for the current stream and user. Once the button is visible, a first-time
 * toast is anchored to the animation view after it has been laid out, and two further observers
 * can hide the stub later.
 */
package com.ixberel.media17.modules.incentive.spotlight.view

import android.view.View
import android.view.ViewStub
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ComponentSpotlightBinding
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
import kotlin.LazyThreadSafetyMode

// 聚光燈 view
class SpotlightComponentView(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentStubView<ComponentSpotlightBinding>(fragment) {

    // all the bottom sheet are in the ModuleFragments
    // try to bind the viewModel in the parents' modules (SingleLive/Remote...etc)
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        // Matching uses the exact runtime class, so a subclass of one of these fragments is not
        // accepted as the owner.
        val validOwnerClass = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )

        // Walks from the component's own fragment up the parentFragment chain until it ends; the
        // first fragment whose class is in the set becomes the owner. For example, a component
        // hosted inside a SingleLiveInteractionModuleFragment binds to that ancestor, and if no
        // ancestor matches, the first access throws.
        val owner: ViewModelStoreOwner = generateSequence<Fragment>(fragment) { it.parentFragment }
            .firstOrNull { it.javaClass in validOwnerClass }
            ?: throw IllegalArgumentException(
                "Can not find ViewModelStoreOwner:" + validOwnerClass.joinToString { it.simpleName }
            )
        // The owner lambda scopes the view model to the ancestor's store, not to the component's
        // own fragment.
        fragment.getViewModel<SpotlightBottomSheetViewModel>(null, { owner })
    }

    /**
     * The first call runs the ancestor lookup. LazyThreadSafetyMode.NONE adds no locking, so calls
     * are expected from a single thread, as the observers here are.
     */
    private fun getSpotlightViewModel(): SpotlightBottomSheetViewModel =
        viewModelLazy.value

    override fun onBindingReady(binding: ComponentSpotlightBinding) {
        binding.spotlightLottie.setImageResource(R.drawable.spotlight)
        binding.text.setText(R.string.text_spotlight)

        binding.root.setOnClickListener @DeprecatedGenericLogEvent {
            logSpotlightClick()
        }
    }

    /**
     * The log event is sent before the dialog is shown, so each tap produces one event followed by
     * the dialog.
     */
    private fun logSpotlightClick() {
        fragment.sendGenericLogEvent(
            GenericLogEventTag.TagBuilder("spotlight_entrance")
                .prefix("Livestream_LiveScreen")
                .keyword("b74068be-7ece-4831-940c-7f573c71e4c7")
                .build()
        )

        DialogLogic.showSpotlightDialog(
            fragment,
            liveStreamNumber,
            streamUserID,
            false
        )
    }

    override fun createBinding(view: View): ComponentSpotlightBinding =
        ComponentSpotlightBinding.bind(view)

    /**
     * Every observer uses the fragment as its lifecycle owner. The first condition check also
     * triggers the lazy view model lookup.
     */
    override fun setStubView(view: ViewStub) {
        super.setStubView(view)

        interactionViewModel.spotlightAvailable.observe(fragment) { isAvailable ->
            if (isAvailable == true && getSpotlightViewModel().notFoundLiveData.value != true && interactionViewModel.playerHidden.value != true) {
                whenInflated(true) { binding ->
                    binding.root.isVisible = true

                    // If the animation view already has a completed layout with none pending, its
                    // size and position are final, so the toast is shown at once.
                    if (ViewCompat.isLaidOut(binding.spotlightLottie) && !binding.spotlightLottie.isLayoutRequested) {
                        getSpotlightViewModel().showFirstTimeToast(binding.spotlightLottie)
                        return@whenInflated
                    }

                    // wait for the first layout before showing the toast
                    val listener: View.OnLayoutChangeListener =
                        object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View, left: Int, top: Int, right: Int,
                                bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                                oldBottom: Int
                            ) {
                                // The listener removes itself first so the toast fires once, even
                                // though layout changes keep arriving.
                                v.removeOnLayoutChangeListener(this)

                                getSpotlightViewModel().showFirstTimeToast(v)
                            }
                        }

                    binding.spotlightLottie.addOnLayoutChangeListener(listener)
                }
            }
        }

        // Only a true value acts here; a later false does not show the view again, and the button
        // reappears only through the spotlightAvailable path.
        interactionViewModel.playerHidden.observe(fragment) { isTurnedOff ->
            if (isTurnedOff) {
                view.isGone = true
            }
        }

        // Like playerHidden, this only hides the view and never shows it again.
        getSpotlightViewModel().notFoundLiveData.observe(fragment) { hideView ->
            if (hideView) {
                view.isGone = true
            }
        }
    }
}
