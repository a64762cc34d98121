package com.ixberel.media17.modules.groupcall.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.DialogGroupCallHangUpContentBinding
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallHostHangUpViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The host's hang-up page of GroupCallHostHangUpDialogFragment: it shows the member who becomes
 * host next and reports each choice to the parent through HangUpListener.
 */
class GroupCallHangUpFragment : BaseBindingFragment<DialogGroupCallHangUpContentBinding>() {

    enum class ClickAction { NextHost, BACK, BackSingleStream, LeaveAndEnd }

    fun interface HangUpListener {
        fun onHangUpAction(action: ClickAction)
    }

    // The parent's view model holds the member chosen on the hand-over page.
    private val viewModel: GroupCallHostHangUpViewModel by lazy {
        requireParentFragment().getViewModel<GroupCallHostHangUpViewModel>()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogGroupCallHangUpContentBinding =
        DialogGroupCallHangUpContentBinding::inflate

    companion object {
        @JvmStatic
        fun newInstance() = GroupCallHangUpFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = binding ?: return
        viewModel.memberLiveData.observe(viewLifecycleOwner) { member ->
            views.nameText.text = member?.displayName ?: ""
        }
        views.controlsLayout.setOnClickListener { onAction(ClickAction.NextHost) }
        views.muteButton.setOnClickListener { onAction(ClickAction.BackSingleStream) }
        views.hangUpButton.setOnClickListener { onAction(ClickAction.LeaveAndEnd) }
    }

    private fun onAction(action: ClickAction) {
        (parentFragment as? HangUpListener)?.onHangUpAction(action)
    }
}
