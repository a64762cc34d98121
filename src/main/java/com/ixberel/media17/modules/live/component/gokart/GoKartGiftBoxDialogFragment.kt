/*
 * Shows a full-width dialog at the bottom of the screen with go-kart gifts in a three-column grid.
 * Picking a gift sends its id through the shared LiveGameViewModel and closes the panel 1.5
 * seconds later. The gift list comes from GoKartGiftBoxViewModel's flow. Game state comes from the
 * interaction view model's gameInfoLiveData, which switches the adapter's edit mode, or dismisses
 * the dialog when the id is not "gokart". A send-result listener set in onViewCreated updates a
 * status text and the balance; onDestroyView clears it together with the pending close.
 */
package com.ixberel.media17.modules.live.component.gokart

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.DialogGoKartGiftBoxBinding
import com.ixberel.media17.di.interactionSharedViewModel
import com.ixberel.media17.di.liveStreamSharedViewModel
import com.ixberel.media17.fragment.live.LiveInteractionFragment
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameViewModel
import com.ixberel.media17.model.api.ErrorResponse
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout
import com.ixberel.media17.modules.live.component.gokart.model.GameInfoMessage
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class GoKartGiftBoxDialogFragment : BaseDialogFragment() {
    /**
     * Kept so that a second gift click replaces the earlier delayed close, and so that
     * onDestroyView can cancel it.
     */
    private var pendingRunnable: Runnable? = null

    /**
     * Assigned in onCreateView and never cleared; every other member uses it after that point.
     */
    private lateinit var binding: DialogGoKartGiftBoxBinding

    /**
     * Looked up through interactionSharedViewModel with these host fragment classes. It supplies
     * gameInfo and gameInfoLiveData and takes the edits made by the confirm and cancel buttons.
     */
    private val interactionViewModel: LiveInteractionModuleViewModel by interactionSharedViewModel(setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java,
    ))
    /**
     * Takes picked gift ids through postStringEvent and holds the send-result listener registered
     * in onViewCreated.
     */
    private val liveGameViewModel: LiveGameViewModel by liveStreamSharedViewModel(
        LiveStreamFragment::class.java,
    )

    /**
     * Its gifts flow fills the grid, and its current value is also searched by id to find a gift
     * title.
     */
    private val giftBoxViewModel by viewModel<GoKartGiftBoxViewModel>()

    private val giftsAdapter = GoKartGiftsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // maximum width dialog
        setStyle(
            DialogFragment.STYLE_NO_FRAME,
            com.ixberel.media17.R.style.MinimumInsetsMaximumWidthDialog
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogGoKartGiftBoxBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The listener writes to binding and the runnable calls dismiss, so both are detached here
     * before the view goes away.
     */
    override fun onDestroyView() {
        pendingRunnable?.let { view?.removeCallbacks(it) }
        liveGameViewModel.postGiftResultListener(null)
        super.onDestroyView()
    }

    /**
     * Set only by the delayed close after a gift pick, so onDismiss skips its "Close" tag when
     * "Sent_Close" was already logged.
     */
    private var closeLogged = false

    /**
     * Runs for every dismissal path: touching outside, the close icon, help, a game id other than
     * "gokart", and the delayed close.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (!closeLogged) {
            GenericLogEventTag.TagBuilder("button_gokart.viewer.panel")
                .prefix("Livestream_LiveScreen")
                .component(ComponentType.INT_GAME_PANEL_ACTION.value, "Close")
                .build()
                .trackTag()
        }
    }

    /**
     * The window is configured here, where the dialog's window exists. The "Open" tag is logged on
     * every onStart, so it is logged again when the dialog starts again.
     */
    override fun onStart() {
        super.onStart()
        configureDialogWindow()

        GenericLogEventTag.TagBuilder("button_gokart.viewer.panel")
            .prefix("Livestream_LiveScreen")
            .component(ComponentType.INT_GAME_PANEL_ACTION.value, "Open")
            .build()
            .trackTag()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast requires the layout to give giftList a GridLayoutManager.
        binding.giftList.adapter = giftsAdapter
        (binding.giftList.layoutManager as GridLayoutManager).spanCount = 3

        // Only click events act; the position argument is ignored.
        giftsAdapter.setOnItemEventListener { position, event ->
            if (event is GoKartGiftsAdapter.GoKartGiftItemClickEvent) {
                liveGameViewModel.postStringEvent(event.item.id)

                // Close the panel shortly after a gift has been picked
                pendingRunnable?.let(view::removeCallbacks)
                // The isAdded check and dismissAllowingStateLoss let the close run even if the
                // fragment's state has already been saved.
                val runnable = Runnable {
                    if (isAdded) {
                        GenericLogEventTag.TagBuilder("button_gokart.viewer.panel")
                            .prefix("Livestream_LiveScreen")
                            .component(
                                ComponentType.INT_GAME_PANEL_ACTION.value,
                                "Sent_Close"
                            )
                            .build()
                            .trackTag()
                        closeLogged = true
                        dismissAllowingStateLoss()
                    }
                }
                // Example: picks at 0 ms and 1000 ms cancel the first close, so the panel closes
                // at 2500 ms.
                view.postDelayed(runnable, 1500L)
                pendingRunnable = runnable
            }
        }

        // Collection stops when the view falls below STARTED and restarts when it returns;
        // collectLatest drops an unfinished submit when a newer list arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                giftBoxViewModel.gifts.collectLatest {
                    giftsAdapter.submitList(it)
                }
            }
        }

        // Restyles the recharge area for the dark panel. The recharge button is hidden and its
        // click handler is empty; only the policy link acts.
        binding.rechargeLayout.hideRechargeButton()
        binding.rechargeLayout.setBackgroundResource(R.color.black1)
        binding.rechargeLayout.setBalanceTextColor(R.color.white1)
        binding.rechargeLayout.setLowBalanceTextColor(R.color.white1)
        binding.rechargeLayout.setTermsOfServiceTextColor(R.color.white1)
        binding.rechargeLayout.setBalanceBackground(R.drawable.bg_point_hint)
        binding.rechargeLayout.setListener(object : PointsRechargeLayout.OnRechargeClickListener {
            override fun onRechargeClick() {
            }

            override fun onPolicyClick(s: String?, s1: String?) {
                AppLogic.getInstance().openPolicy(activity)
            }
        })

        // The handlers that edit game info feed back through gameInfoLiveData into
        // updateForGameInfo.
        binding.giftIcon.setOnClickListener(this::onHelpClicked)
        binding.confirmButton.setOnClickListener(this::onHideClicked)
        binding.cancelButton.setOnClickListener(this::onToggleGiftTabsClicked)
        binding.iconContainer.setOnClickListener(this::onCloseClicked)

        // The shared view model keeps this listener until the view is destroyed.
        liveGameViewModel.postGiftResultListener(object : LiveInteractionFragment.SendGiftResultListener {
            // Refreshes the balance as soon as a send begins, then again in onGiftSendResult.
            override fun onGiftSendStart() {
                binding.rechargeLayout.refreshBalance()
            }

            override fun onGiftSendResult(
                success: Boolean,
                gift_id: String,
                quantity: Int,
                error: ErrorResponse?,
                message: String?,
            ) {
                // If the sent id is not in the current gift list, the text is left as it was, but
                // the hide timer is still restarted.
                if (success) {
                    val giftName = giftBoxViewModel.gifts.value.firstOrNull { it.id == gift_id }?.title
                    if (giftName != null) {
                        binding.countText.visibility = View.VISIBLE
                        binding.countText.text = getString(R.string.gokart_chat_sent_gift, giftName)
                    }
                } else {
                    binding.countText.visibility = View.VISIBLE
                    binding.countText.text = getString(R.string.gokart_chat_sent_failed)
                }
                // Removing before posting restarts the 3-second timer. Results at 0 ms and 2000 ms
                // hide the text at 5000 ms.
                binding.countText.removeCallbacks(hideRunnable)
                binding.countText.postDelayed(hideRunnable, 3000L)
                binding.rechargeLayout.refreshBalance()
            }

            // Property initializers run when the object is built, so this is set before any
            // callback uses it.
            private val hideRunnable = Runnable { hideCountText() }

            private fun hideCountText() {
                // INVISIBLE keeps the view's space, so hiding the text does not shift the layout.
                binding.countText.visibility = View.INVISIBLE
            }
        })

        observeLiveModel()
        binding.rechargeLayout.refreshBalance()
    }

    /**
     * Zero dim leaves the content behind undimmed. The window spans the full width, wraps its
     * height and sits at the bottom.
     */
    private fun configureDialogWindow() {
        dialog?.apply {
            setCanceledOnTouchOutside(true)

            window?.apply {
                setDimAmount(0f)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.BOTTOM)
            }
        }
    }

    private fun observeLiveModel() {
        // Applies the current state at once. LiveData then delivers the value again once the view
        // is started, and delivers every later change.
        interactionViewModel.gameInfoLiveData.value?.let(::updateForGameInfo)
        interactionViewModel.gameInfoLiveData.observe(viewLifecycleOwner, Observer(::updateForGameInfo))
    }

    /**
     * Example: id "gokart" with tabs ["a"] turns edit mode on and hides the price. An id of "", as
     * set by onHideClicked, dismisses the dialog.
     */
    private fun updateForGameInfo(info: GameInfoMessage) {
        when (info.id) {
            "gokart" -> {
                if (info.giftTabs.isNotEmpty()) {
                    hideGiftList()
                } else {
                    showGiftList()
                }
            }
            else -> dismissAllowingStateLoss()
        }
    }

    private fun showGiftList() {
        giftsAdapter.setEditMode(false)
        binding.priceText.visibility = View.VISIBLE
    }

    private fun hideGiftList() {
        giftsAdapter.setEditMode(true)
        binding.priceText.visibility = View.INVISIBLE
    }

    private fun onHelpClicked(view: View) {
        GenericLogEventTag.TagBuilder("button_gokart.viewer.how")
            .prefix("Livestream_LiveScreen")
            .build()
            .sendLogEvent(requireContext())

        DialogLogic.getInstance().showGoKartFaqDialog(activity)

        // Dismissing here also logs the "Close" tag in onDismiss.
        dismiss()
    }

    private fun onHideClicked(view: View) {
        // The cleared id reaches updateForGameInfo through the observer and falls into its else
        // branch, which dismisses this dialog.
        interactionViewModel.updateGameInfoMessage(interactionViewModel.gameInfo.copy(id = ""))
        interactionViewModel.syncLiveStreamInfo(false)
    }

    /**
     * Flips between an empty tab list and a one-element list. The one-element list is not empty,
     * so updateForGameInfo picks hideGiftList for it and showGiftList for the empty list.
     */
    private fun onToggleGiftTabsClicked(view: View) {
        if (interactionViewModel.gameInfo.giftTabs.isNotEmpty()) {
            interactionViewModel.updateGameInfoMessage(interactionViewModel.gameInfo.copy(giftTabs = emptyList()))
        } else {
            interactionViewModel.updateGameInfoMessage(interactionViewModel.gameInfo.copy(giftTabs = listOf("")))
        }
        interactionViewModel.syncLiveStreamInfo(false)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    companion object {

        /**
         * Lets Java callers write GoKartGiftBoxDialogFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance() = GoKartGiftBoxDialogFragment()
    }
}
