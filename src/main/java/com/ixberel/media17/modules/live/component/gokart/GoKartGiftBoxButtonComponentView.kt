/*
 * Shows a gift-box button in a live-room layout while the shared game info has id "gokart" and
 * hides it otherwise. The view model is found by walking up the fragment tree, and its game-info
 * LiveData drives `onGameInfoMessageUpdated`. That handler toggles the button and may open a
 * one-time tutorial. Dismissing the tutorial starts a delayed show-then-hide support tip. Tapping
 * the button opens a dialog and cancels any pending tip. Two more buttons edit the game info and
 * push it back through the view model.
 */
package com.ixberel.media17.modules.live.component.gokart

import android.content.DialogInterface
import android.view.View
import android.view.ViewStub
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ComponentGoKartGiftBoxButtonBinding
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.component.gokart.model.GameInfoMessage
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.liveroom.ui.fragment.GoKartTutorialFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.setting.Setting
import org.koin.androidx.viewmodel.ext.android.getViewModel

class GoKartGiftBoxButtonComponentView(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentStubView<ComponentGoKartGiftBoxButtonBinding>(fragment) {

    // Shared with the nearest parent fragment that hosts the live interaction
    private val interactionModuleViewModel : LiveInteractionModuleViewModel by run {
        val ownerClasses: Set<Class<*>> = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        lazy(LazyThreadSafetyMode.NONE) {
            var owner: Fragment? = fragment
            while (owner != null) {
                if (ownerClasses.contains(owner.javaClass)) {
                    return@lazy owner.getViewModel<LiveInteractionModuleViewModel>()
                }
                owner = owner.parentFragment
            }
            throw IllegalArgumentException(
                "Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName }
            )
        }
    }

    /**
     * Kept so the tutorial can be dismissed if the game ends while it is open.
     */
    private var tutorialFragment : GoKartTutorialFragment? = null
    /**
     * Both runnables are kept so they can be removed from the root view's queue on click or
     * release.
     */
    private var showTipRunnable: Runnable? = null
    private var hideTipRunnable: Runnable? = null

    /**
     * Non-null from opening until its dismiss listener clears it.
     */
    private var dialogFragment: GoKartGiftBoxDialogFragment? = null

    override fun createBinding(view: View): ComponentGoKartGiftBoxButtonBinding =
        ComponentGoKartGiftBoxButtonBinding.bind(view)

    private fun onGiftButtonClicked(binding : ComponentGoKartGiftBoxButtonBinding, view : View) {
        // Stops a second tap from stacking another dialog while one is visible.
        if (dialogFragment?.isDialogShowing() == true) return

        dialogFragment = DialogLogic.getInstance().showGoKartGiftBoxDialog(fragment)?.apply {
            setOnDismissListener(::onDialogDismissed)
        }

        // Once the dialog is open, pending tip callbacks are removed and the tip hidden, so the
        // tip cannot appear over it.
        showTipRunnable?.let {
            binding.root.removeCallbacks(it)
        }
        hideTipRunnable?.let {
            binding.root.removeCallbacks(it)
        }
        hideSupportTip()
    }

    private fun onDialogDismissed(dialog: DialogInterface) {
        dialogFragment = null
    }

    private fun onGameToggleClicked(view : View) {
        // Switches the id between "gokart" and the empty string, then syncs the updated info.
        if (interactionModuleViewModel.currentGameInfo().id != "gokart") {
            interactionModuleViewModel.updateGameInfoMessage(
                interactionModuleViewModel.currentGameInfo().copy(id = "gokart")
            )
        } else {
            interactionModuleViewModel.updateGameInfoMessage(
                interactionModuleViewModel.currentGameInfo().copy(id = "")
            )
        }
        interactionModuleViewModel.syncLiveStreamInfo(false)
    }

    private fun onGiftTabsClicked(view : View) {
        // Switches giftTabs between an empty list and a one-element list holding the empty string.
        if (interactionModuleViewModel.currentGameInfo().giftTabs.isNotEmpty()) {
            interactionModuleViewModel.updateGameInfoMessage(
                interactionModuleViewModel.currentGameInfo().copy(giftTabs = listOf())
            )
        } else {
            interactionModuleViewModel.updateGameInfoMessage(
                interactionModuleViewModel.currentGameInfo().copy(giftTabs = listOf(""))
            )
        }
        interactionModuleViewModel.syncLiveStreamInfo(false)
    }

    override fun onBindingReady(binding: ComponentGoKartGiftBoxButtonBinding) {
        binding.giftButton.setOnClickListener { onGiftButtonClicked(binding, it) }

        binding.firstButton.setOnClickListener(::onGameToggleClicked)
        binding.secondButton.setOnClickListener(::onGiftTabsClicked)

        observeLiveModel()
    }

    private fun observeLiveModel() {
        // Handles the value already held before subscribing. The observer may deliver that same
        // value again, which the visibility check in the handler absorbs.
        interactionModuleViewModel.gameInfoLiveData().value?.let(::onGameInfoMessageUpdated)

        interactionModuleViewModel.gameInfoLiveData().observe(
            fragment.viewLifecycleOwner,
            Observer<GameInfoMessage> { onGameInfoMessageUpdated(it) }
        )
    }

    private fun onGameInfoMessageUpdated(message: GameInfoMessage) {
        whenInflated(true) { binding ->
            val isGoKart = message.id == "gokart"
            if (isGoKart) {
                // A repeated "gokart" message while the button is already visible returns here, so
                // the tutorial is not opened twice.
                if (binding.giftButton.visibility == View.VISIBLE) return@whenInflated
                binding.giftButton.isVisible = true

                // The tutorial opens only while this user setting is false.
                val isTutorialShown = Setting.getUserSetting().isGoKartTutorialShown
                if (!isTutorialShown) {
                    tutorialFragment = DialogLogic.getInstance()
                        .showGoKartTutorialDialog(fragment.activity)?.apply {
                            setOnDismissListener { onTutorialDismissed(binding) }
                        }
                }
            } else {
                // Leaving the game hides the button and closes any open tutorial.
                binding.giftButton.isVisible = false
                tutorialFragment?.dismiss()
                tutorialFragment = null
            }
        }
    }

    private fun onTutorialDismissed(binding: ComponentGoKartGiftBoxButtonBinding) {
        // Schedules the tip to appear 3000 ms after the tutorial closes and to hide 3000 ms later.
        // If dismissed at t=0, it is visible from about 3000 to 6000 ms.
        showTipRunnable = Runnable {
            // Checked when the runnable fires, because the game may have ended during the delay.
            if (binding.giftButton.visibility != View.VISIBLE) return@Runnable
            showSupportTip()

            hideTipRunnable = Runnable {
                hideSupportTip()
            }.also {
                binding.root.postDelayed(it, 3000)
            }
        }.also {
            binding.root.postDelayed(it, 3000)
        }
    }

    private fun showSupportTip() {
        whenInflated(true) { binding ->
            binding.onboardingToastBg.isVisible = true
            binding.onboardingToastTriangle.isVisible = true
        }
    }

    private fun hideSupportTip() {
        whenInflated(true) { binding ->
            binding.onboardingToastBg.isVisible = false
            binding.onboardingToastTriangle.isVisible = false
        }
    }

    override fun setStubView(view: ViewStub) {
        super.setStubView(view)

        whenInflated(true) { }
    }

    /**
     * Pending tip callbacks are removed before the base release so none runs afterwards.
     */
    override fun release() {
        whenInflated(false) { binding ->
            showTipRunnable?.let{ binding.root.removeCallbacks(it) }
            hideTipRunnable?.let{ binding.root.removeCallbacks(it) }
        }

        super.release()
    }
}
