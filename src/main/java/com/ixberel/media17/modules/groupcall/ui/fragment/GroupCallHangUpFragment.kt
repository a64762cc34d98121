/*
 * Hang-up page that shows the next host's name from the parent fragment's view model and forwards
 * button taps to the parent. The name follows memberLiveData for the view's lifetime, and a null
 * member shows an empty name. Taps reach the parent only when it implements HangUpListener;
 * otherwise they are dropped.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixberel.media17.databinding.DialogGroupCallHangUpContentBinding
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallHostHangUpViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The host's hang-up page of GroupCallHostHangUpDialogFragment: it shows the member who becomes
 * host next and reports each choice to the parent through HangUpListener.
 */
class GroupCallHangUpFragment : Fragment() {

    enum class ClickAction { NextHost, BACK, BackSingleStream, LeaveAndEnd }

    fun interface HangUpListener {
        fun onHangUpAction(action: ClickAction)
    }

    // The parent's view model holds the member chosen on the hand-over page.
    private val viewModel: GroupCallHostHangUpViewModel by lazy {
        // The parent is the view model owner, so this instance is shared with it.
        // requireParentFragment throws if this fragment is not nested, and the first lookup
        // happens in onViewCreated.
        requireParentFragment().getViewModel<GroupCallHostHangUpViewModel>()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so no views are held while the fragment
     * has none.
     */
    private var binding: DialogGroupCallHangUpContentBinding? = null

    companion object {
        @JvmStatic
        fun newInstance() = GroupCallHangUpFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val views = DialogGroupCallHangUpContentBinding.inflate(inflater, container, false)
        binding = views
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = binding ?: return
        // Observing with viewLifecycleOwner removes the observer together with the view.
        viewModel.memberLiveData.observe(viewLifecycleOwner) { member ->
            views.nameText.text = member?.displayName ?: ""
        }
        // Controls layout sends NextHost, the mute button BackSingleStream, and the hang-up button
        // LeaveAndEnd.
        views.controlsLayout.setOnClickListener { onAction(ClickAction.NextHost) }
        views.muteButton.setOnClickListener { onAction(ClickAction.BackSingleStream) }
        views.hangUpButton.setOnClickListener { onAction(ClickAction.LeaveAndEnd) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * A parent that is not a HangUpListener, or no parent at all, makes the tap do nothing.
     */
    private fun onAction(action: ClickAction) {
        (parentFragment as? HangUpListener)?.onHangUpAction(action)
    }
}
