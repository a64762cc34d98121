/*
 * Shows a group call friend list in a bottom sheet and reports back which member to kick out.
 * newInstance puts the call ID and entrance into the arguments but keeps the live data in a plain
 * field, and createContentFragment passes both on to FriendListFragment. Once the view exists, the
 * sheet observes the view model it shares with the activity. A true visibility flag is reset and
 * closes the sheet. A non-null member closes the sheet, is sent as a fragment result and is then
 * cleared.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LiveData
import com.ixberel.media17.R
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.groupcall.model.GroupCallActionPubnub
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberDataWrapper
import com.ixberel.media17.modules.groupcall.viewmodel.DialogControllerViewModel
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog
import kotlin.jvm.JvmStatic

class GroupCallFriendListDialogFragment : M17BottomSheetDialog() {

    companion object {
        @JvmStatic
        fun newInstance(groupCallID: String,
                             data: LiveData<GroupCallActionPubnub?>?,
                             entrance: Int): GroupCallFriendListDialogFragment {
            return GroupCallFriendListDialogFragment().apply {
                arguments = bundleOf("BUNDLE_KEY_GROUP_CALL_ID" to groupCallID,
                                    "BUNDLE_KEY_GROUP_CALL_ENTRANCE" to entrance)
                groupCallData = data
            }
        }
    }

    private var groupCallData: LiveData<GroupCallActionPubnub?>? = null
    // 與 Activity 共用的 ViewModel
    private val dialogControllerViewModel: DialogControllerViewModel by lazy(LazyThreadSafetyMode.NONE,
            DialogControllerSharedViewModelProvider(this, null, null))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.bottom_sheet_layer_style)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 關閉
        observerKt(dialogControllerViewModel.visibleLiveData) { it: Boolean ->
            if (it) {
                // The flag is reset before dismissing so that the stored true value is not
                // delivered again and does not close the next sheet that observes it.
                dialogControllerViewModel.setVisible(false); dismiss()
            }
        }
        // 踢出成員
        observerKt(dialogControllerViewModel.memberLiveData) { it: GroupCallMemberDataWrapper? ->
            if (it != null) {
                dismiss()
                setFragmentResult("GroupCallFriendListDialogFragment",
                        bundleOf("BUNDLE_KEY_KICK_OUT_MEMBER" to it))
                // Clearing the member after the result is sent keeps a later observer from
                // receiving the same kick-out again.
                dialogControllerViewModel.setMember(null)
            }
        }
    }

    override fun createContentFragment(): Fragment {
        // If the arguments are missing, the ID falls back to an empty string and the entrance
        // falls back to 2.
        return FriendListFragment.newInstance(arguments?.getString("BUNDLE_KEY_GROUP_CALL_ID") ?: "",
                groupCallData as LiveData<GroupCallActionPubnub>?, arguments?.getInt("BUNDLE_KEY_GROUP_CALL_ENTRANCE") ?: 2)
    }

    override fun getSheetHeight(): Float {
        return 0.9f
    }

    override fun getExpandedRatio(): Float {
        return 0.9f
    }
}
