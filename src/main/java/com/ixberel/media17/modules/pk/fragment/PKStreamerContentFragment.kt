/*
 * Hosts the streamer's PK matching dialog. It swaps a child page into one content container to
 * match the current state of a view model it shares with its host. The view model's state,
 * help-icon, close-button and toast streams drive which page shows and which header controls are
 * visible. Header taps send intents back to that view model, which then emits a new state. That
 * new state is the only way the page changes, so this fragment never navigates directly.
 */
package com.ixberel.media17.modules.pk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentPkStreamerDialogBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.pk.interfaces.MatchHostDialogState
import com.ixberel.media17.modules.pk.state.ui.host.PKFriendInviting
import com.ixberel.media17.modules.pk.state.ui.host.PKFriendMatchList
import com.ixberel.media17.modules.pk.state.ui.host.PKMatchFailure
import com.ixberel.media17.modules.pk.state.ui.host.PKMatchHelp
import com.ixberel.media17.modules.pk.state.ui.host.PKMatchMain
import com.ixberel.media17.modules.pk.state.ui.host.PKMatching
import com.ixberel.media17.modules.pk.state.ui.host.PkCustomizeDuration
import com.ixberel.media17.modules.pk.state.ui.host.PkCustomizeDurationPicker
import com.ixberel.media17.modules.pk.state.ui.host.PkCustomizeTopic
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import com.ixberel.media17.R

class PKStreamerContentFragment : BaseBindingFragment<FragmentPkStreamerDialogBinding>() {

    companion object {
        fun newInstance(): PKStreamerContentFragment {
            return PKStreamerContentFragment()
        }
    }

    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so the child pages can
     * reach the same state and their changes show up here.
     */
    private val viewModel by sharedViewModel<PKStreamerDialogViewModel>()

    /**
     * Captures the state that was showing at the moment the help icon is tapped.
     */
    private var currentState: MatchHostDialogState? = null

    private fun initHelpView() {
        // If the view binding is not available, no click handlers are wired.
        val binding = getBinding() ?: return
        binding.pkInfoImgV.clicks {
            viewModel.state.value?.let { state ->
                currentState = state
            }

            viewModel.onHelpClicked()

            // Logs a tag built from the view key and this fixed keyword under the PK match prefix.
            logPkEvent("pkInfoImgV", "a45f04cd-8d82-4797-bb83-8aa0456b810d")
        }

        binding.ivClose.clicks {
            val state = viewModel.state.value ?: return@clicks

            // In any other state the close tap does nothing, even when the button is visible.
            if (state is PkCustomizeTopic || state is PkCustomizeDuration || state is PkCustomizeDurationPicker) {
                // Customize pages go back to main and close the enclosing bottom sheet
                viewModel.backToMain()
                (this.parentFragment as? M17BottomSheetDialog)?.dismiss()
            }
        }

        binding.pkInfoBackImgV.clicks {
            // With no state emitted yet, the back tap is ignored.
            val state = viewModel.state.value ?: return@clicks

            if (state is PKFriendMatchList) {
                // Sends the same PK mode back, so the friend list reopens in the mode it was
                // entered with.
                viewModel.toPKFriendList(state.pkMode)
            }else if (state is PkCustomizeDurationPicker){
                viewModel.toCustomDuration()
            } else {
                viewModel.exitHelp()
            }
        }
    }

    private fun observeMatchState() {

        viewModel.state.observe(viewLifecycleOwner, observerKt<MatchHostDialogState> {
            // An inviting state leaves the current child page and back icon untouched, so the
            // previous page stays on screen.
            if (it !is PKFriendInviting){
                showStateFragment(it)
                updateBackIcon(it)
            }

        })

        viewModel.helpIcon.observe(viewLifecycleOwner, observerKt<Boolean> { showHelpIcon ->
            getBinding()?.pkInfoImgV?.visibility = if (showHelpIcon) VISIBLE else GONE
        })

        viewModel.closeBtn.observe(viewLifecycleOwner, observerKt<Boolean> { isShow ->
            getBinding()?.ivClose?.visibility = if (isShow) VISIBLE else GONE
        })

        viewModel.toast.observe(viewLifecycleOwner, observerKt<String> { textStr ->
            getBinding()?.label?.text = textStr
        })
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPkStreamerDialogBinding
        get() = FragmentPkStreamerDialogBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handlers are wired before observing, so a state delivered at once on observe finds the
        // header already set up.
        initHelpView()

        observeMatchState()
    }

    private fun showStateFragment(state: MatchHostDialogState) {
        // Every emission builds a fresh page instance, even when the state type has not changed. A
        // state type not listed here throws rather than leaving the container empty.
        val targetFragment = when (state) {
            is PKMatchMain -> PKMatchSelectionFragment.newInstance()
            is PKMatching -> PKRandomMatchFragment.newInstance()
            is PKMatchFailure -> PKMatchFailureFragment.newInstance()
            is PKMatchHelp -> PKMatchHelpFragment.newInstance()
            is PKFriendMatchList -> PKFriendMatchFragment.newInstance(state.pkMatch, state.pkMode)
            is PkCustomizeTopic -> PkCustomizeTopicFragment.newInstance()
            is PkCustomizeDuration -> PkCustomizeDurationFragment.newInstance()
            is PkCustomizeDurationPicker -> PkCustomizeDurationPickerFragment.newInstance()
            else -> throw IllegalArgumentException("Unsupported fragment type. $state")
        }

        // replace removes whatever page is currently in the container, so only one child page is
        // ever attached, and the fade animations cover the swap.
        childFragmentManager.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            .replace(com.ixberel.media17.R.id.cl_content_container, targetFragment).commit()
    }

    private fun logPkEvent(key: String, id: String) {
        val tag = GenericLogEventTag.TagBuilder(key)
            .prefix("Livestream_PKmatch")
            .keyword(id)
            .build()
        GenericLogEventUtils.logTag(tag)
    }

    private fun updateBackIcon(state: MatchHostDialogState) {
        val binding = getBinding() ?: return

        // Only the help and duration picker pages show a back arrow; every other state hides it.
        if (state is PKMatchHelp || state is PkCustomizeDurationPicker) {
            binding.pkInfoBackImgV.visibility = VISIBLE
        } else {
            binding.pkInfoBackImgV.visibility = GONE
        }
    }
}
