/*
 * Shows a bottom-anchored confirmation dialog for kicking one member out of a group call. The user
 * ID, display name and call ID come from the fragment arguments, and the name fills both the title
 * and the message. Confirming passes the call ID and user ID to the activity-shared
 * FriendListViewModel and then dismisses. Cancelling only dismisses. newInstance sets no
 * arguments, so the caller has to supply them, or all three values fall back to empty strings.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogGroupCallBaseTwoBtnBinding
import com.ixberel.media17.modules.groupcall.viewmodel.FriendListViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@GenericLogEventPage(page = "GroupStream_KickOutPanel")
class GroupCallKickOutDialogFragment : BaseBindingDialogFragment<DialogGroupCallBaseTwoBtnBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): GroupCallKickOutDialogFragment {
            return GroupCallKickOutDialogFragment()
        }
    }

    private lateinit var userID: String
    private lateinit var displayName: String
    private lateinit var groupCallID: String
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the kick request lands on the
     * same instance other fragments of that activity use.
     */
    private val friendListViewModel by sharedViewModel<FriendListViewModel>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogGroupCallBaseTwoBtnBinding =
        DialogGroupCallBaseTwoBtnBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it lives in onCreate and
        // not in a later callback.
        setStyle(STYLE_NO_FRAME, R.style.NewMatchDialogTheme)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is built, so gravity and size are applied here in
        // onStart, overriding the theme's sizing.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // 設定左右拉到底
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keys must match the caller's bundle exactly, including the mixed-case
        // "GROUP_CALL_displayName".
        displayName = arguments?.getString("GROUP_CALL_displayName") ?: ""
        userID = arguments?.getString("GROUP_CALL_USER_ID") ?: ""
        groupCallID = arguments?.getString("GROUP_CALL_ID") ?: ""

        binding?.messageText?.text = context?.getString(R.string.str_groups_kick_out_content, displayName)
        binding?.titleText?.text = context?.getString(R.string.str_groups_kick_out_title, displayName)
        binding?.leftButton?.let {
            it.text = getText(R.string.str_private_permission_ok)
            it.setOnClickListener {
                // The call ID is assigned just before kickOutFriend, so the view model holds this
                // dialog's call when the kick runs.
                friendListViewModel.groupCallId = groupCallID
                friendListViewModel.kickOutFriend(userID)
                dismiss()
            }
        }

        binding?.rightButton?.let {
            it.text = getText(R.string.str_text_cancel)
            it.setOnClickListener {
                dismiss()
            }
        }
    }

}
