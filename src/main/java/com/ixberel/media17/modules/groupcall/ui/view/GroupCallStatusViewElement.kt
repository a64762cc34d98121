/*
 * Drives a group-call status button and a short-lived top reminder bubble from a
 * GroupCallViewModel. bind checks the config, attaches the layout binding and hides the button,
 * then wires the click and width handling in initView and subscribes to view-model LiveData in
 * observeData. Those observers set button visibility, cache the latest status in state and repaint
 * the status visuals. A click opens the friend list dialog after registering a one-shot result
 * listener, so a kick-out pick from that dialog opens a confirmation dialog. binding is shared by
 * every method and cleared in release, after which its null-safe uses do nothing.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.MarginLayoutParamsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LiveData
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.PartialGroupCallStatusViewBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.extensions.logViewPrefixKeyword
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberDataWrapper
import com.ixberel.media17.modules.groupcall.model.GroupCallStatusViewState
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallFriendListDialogFragment
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GroupCallStatusViewElement : ViewElement() {

    /**
     * Set in bind and nulled in release; every access goes through ?. so late observer or timer
     * callbacks after release have no effect.
     */
    private var binding: PartialGroupCallStatusViewBinding? = null
    /**
     * Kept only to hand to the friend list dialog when it is opened.
     */
    private var pubnubEventLiveData: LiveData<GroupCallActionPubnub>? = null
    /**
     * Starts at 2 and is replaced on each viewStatus emission, so the friend list dialog is opened
     * with the latest status.
     */
    @GroupCallStatusViewState
    private var state: Int = 2
    /**
     * Assigned in bind before the click listener exists; the listener reads it, so it must be
     * bound before any click.
     */
    private lateinit var viewModel: GroupCallViewModel

    override fun bind(config: Config) {
        // Any other Config subclass throws IllegalStateException here rather than binding
        // partially.
        if (config !is GroupCallStatusConfig) {
            error("should be GroupCallStatusConfig!! config:$config")
        }
        // With no container the element stays unbound: no binding, no listeners, no observers, and
        // viewModel stays uninitialized.
        if (config.rootContainer == null) return
        viewModel = config.vm
        pubnubEventLiveData = config.pubnubEventLiveData
        binding = PartialGroupCallStatusViewBinding.bind(config.rootContainer)
        // Hidden until observeData decides from host status.
        setButtonVisible(false)
        initView(config.fragment, config.vm)
        observeData(config.fragment, config.vm)
    }

    override fun release() {
        binding = null
        super.release()
    }

    private fun setButtonVisible(isVisible: Boolean) {
        // INVISIBLE, not GONE, so the button keeps its layout space and nearby views do not shift
        // when it toggles.
        binding?.container?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    private fun updateStatusView(@GroupCallStatusViewState state: Int) {
        binding?.apply {
            // the rising reminder is only shown in state 3
            risingReminder.setVisible(state == 3)
            val ctx = this.root.context
            // Only 0 to 3 are handled; any other value leaves icon and text as they were, while
            // the rising reminder is hidden.
            when(state) {
                0 -> {
                    iconSecond.setImageResource(2131233106)
                    iconSecond.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(ctx, 2131101122))
                    statusText.text = ctx.getString(2131889436)
                    statusText.setBackgroundResource(2131234870)
                    statusText.setTextColor(ctx.resources.getColor(2131101122))
                }

                1 -> {
                    iconSecond.setImageResource(2131233128)
                    iconSecond.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(ctx, 2131101122))
                    statusText.text = ctx.getString(2131889437)
                    statusText.setBackgroundResource(2131234870)
                    statusText.setTextColor(ctx.resources.getColor(2131101122))
                }

                2 -> {
                    iconSecond.setImageResource(2131233043)
                    iconSecond.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(ctx, 2131101122))
                    statusText.text = ctx.getString(2131889434)
                    statusText.setBackgroundResource(2131234868)
                    statusText.setTextColor(ctx.resources.getColor(2131100161))
                }
                3 -> {
                    iconSecond.setImageResource(2131232656)
                    // Unlike the other branches, the tint is cleared so this icon draws in its own
                    // colors.
                    iconSecond.imageTintList = null
                    statusText.text = ctx.getString(2131889434)
                    statusText.setBackgroundResource(2131234868)
                    statusText.setTextColor(ctx.resources.getColor(2131100161))
                }
            }
        }
    }

    private fun initView(fragment: Fragment, viewModel: GroupCallViewModel) {
        binding?.apply {
            // The result listener is registered before the dialog is shown so its result is not
            // missed; the dialog is skipped while the stop-all dialog is up, but
            // onStatusButtonClick runs either way.
            container.setOnClickListener @DeprecatedGenericLogEvent {
                it.logViewPrefixKeyword("Livestream_StreamerScreen", "groupStreamActionButton")
                if (!DialogLogic.getInstance().isStopAllDialogShowing) {
                    handleFriendListDialogResult(fragment, viewModel)
                    // With no group call info yet, the dialog gets an empty id.
                    showFriendListDialog(viewModel.groupCallInfoLiveData.value?.id ?: "", fragment.activity)
                }
                this@GroupCallStatusViewElement.viewModel.onStatusButtonClick()
            }
            // set reminder textView maxWidth
            val maxWidth = root.context.resources.run {
                val parentWidth = displayMetrics.widthPixels
                val margin = when (val params = groupCallTopReminderText.layoutParams) {
                    is ViewGroup.MarginLayoutParams -> MarginLayoutParamsCompat.getMarginStart(params)
                    else -> 0
                }
                // Uses screen width and assumes equal start and end margins; for example a 1080 px
                // screen with a 16 px start margin gives a max width of 1048 px.
                parentWidth - (margin * 2)
            }
            groupCallTopReminderText.maxWidth = maxWidth
        }
    }

    fun observeData(fragment: Fragment, viewModel: GroupCallViewModel) {
        // Sets the initial visibility before any emission; all observers are tied to
        // viewLifecycleOwner, so this must run once the fragment view exists and they stop when it
        // is destroyed.
        setButtonVisible(viewModel.isHost())
        viewModel.hostLiveData.observe(fragment.viewLifecycleOwner, observerKt { isVisible ->
            setButtonVisible(isVisible)
        })
        // Each status re-checks host rights, caches the value for the dialog, then repaints.
        viewModel.viewStatus.observe(fragment.viewLifecycleOwner, observerKt { status ->
            setButtonVisible(viewModel.isHost())
            state = status
            updateStatusView(status)
        })
        // Only an explicit true shows the reminder; false or null is ignored.
        viewModel.showStatusViewEvent.observe(fragment.viewLifecycleOwner, observerKt { isCreator ->
            if(isCreator == true) {
                val reminder =  fragment.getString(2131889540)
                showGroupCallStatusViewReminder(reminder)
            }
        })
        viewModel.showStatusViewInviteReminder.observe(fragment.viewLifecycleOwner, observerKt { isCreator ->
            if(isCreator == true) {
                val reminder =  fragment.getString(2131889534)
                showGroupCallStatusViewReminder(reminder)
            }
        })
    }

    private fun showFriendListDialog(groupCallId: String, activity: FragmentActivity?){
        activity?.apply {
            // The cast widens the element type to the nullable form newInstance takes; state is
            // the value cached from the last viewStatus emission.
            GroupCallFriendListDialogFragment.newInstance(groupCallId, pubnubEventLiveData as LiveData<GroupCallActionPubnub?>?, state).show(
                supportFragmentManager,
                "UIDialogFragment"
            )
        }
    }

    private fun handleFriendListDialogResult(fragment: Fragment, viewModel: GroupCallViewModel) {
        // A null wrapper means the dialog returned without a member to kick out, and no
        // confirmation dialog is shown.
        fragment.setFragmentResultListener("GroupCallFriendListDialogFragment") { _, result ->
            val wrapper = result.getParcelable<GroupCallMemberDataWrapper>("BUNDLE_KEY_KICK_OUT_MEMBER")
            if (wrapper != null) {
                DialogLogic.getInstance().showGroupCallKickOutDialog(
                    fragment.activity,
                    viewModel.groupCallInfoLiveData.value?.id ?: "",
                    wrapper.userID,
                    wrapper.displayName
                )
            }

            // Cleared after the first result, so each click registers one fresh listener instead
            // of stacking several.
            fragment.clearFragmentResultListener("GroupCallFriendListDialogFragment")
        }
    }

    // region update top reminder.
    private fun showGroupCallStatusViewReminder(message: String){
        binding?.apply {
            groupCallTopReminderText.text = message
            groupCallTopReminderTriangle.setVisible(true)
            groupCallTopReminderText.setVisible(true)

            // auto hide reminder
            scope.launch {
                // scope comes from ViewElement; each call schedules its own hide, with no
                // cancelling of earlier ones.
                delay(3_000) // 3 sec
                hideTopReminder()
            }
        }
    }

    private fun hideTopReminder(){
        binding?.apply {
            groupCallTopReminderTriangle.setVisible(false)
            groupCallTopReminderText.setVisible(false)
        }
    }
    // endregion update top reminder.

    companion object {
        /**
         * Exposed as a static method so Java callers can build the config without the companion.
         */
        @JvmStatic
        fun create(
            fragment: Fragment,
            vm: GroupCallViewModel,
            pubnubEventLiveData: LiveData<GroupCallActionPubnub>,
            rootContainer: View?,
        ): GroupCallStatusConfig {
            // Only packages the arguments; validation happens later in bind.
            return GroupCallStatusConfig(fragment, vm, pubnubEventLiveData, rootContainer)
        }
    }

    /**
     * config required element data before bind.
     */
    class GroupCallStatusConfig(
        val fragment: Fragment,
        val vm: GroupCallViewModel,
        val pubnubEventLiveData: LiveData<GroupCallActionPubnub>,
        val rootContainer: View?,
    ): Config() {
        /**
         * Two configs are equal when all four fields compare equal, with rootContainer allowed to
         * be null on both.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GroupCallStatusConfig) return false
            if (fragment != other.fragment) return false
            if (vm != other.vm) return false
            if (pubnubEventLiveData != other.pubnubEventLiveData) return false
            if (rootContainer != other.rootContainer) return false

            return true
        }

        override fun hashCode(): Int {
            // Folds the fields with the usual multiply-by-31 scheme; a null rootContainer adds 0,
            // keeping hashCode consistent with equals.
            var result = fragment.hashCode()
            result = 31 * result + vm.hashCode()
            result = 31 * result + pubnubEventLiveData.hashCode()
            result = 31 * result + (rootContainer?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "GroupCallStatusConfig(fragment=$fragment, vm=$vm, pubnubEventLiveData=$pubnubEventLiveData, rootContainer=$rootContainer)"
        }
    }
}
