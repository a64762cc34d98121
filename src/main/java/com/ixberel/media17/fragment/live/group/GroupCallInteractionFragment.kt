package com.ixberel.media17.fragment.live.group

import android.os.Bundle
import android.view.View
import com.ixberel.media17.fragment.live.LiveInteractionFragment
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.viewmodel.GroupCallInteractionViewModel
import com.ixberel.media17.fragment.live.viewmodel.GroupCallState
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Interaction overlay of a group-call stream: the single-stream overlay, and the group call's
 * state (members, raise-hands, send-to-all) in GroupCallInteractionViewModel, which the group-call
 * views and dialogs below this fragment fetch from it.
 */
class GroupCallInteractionFragment : SingleLiveInteractionModuleFragment() {

    private val groupCallViewModel: GroupCallInteractionViewModel by viewModel()

    private var streamerId: String? = null
    private var groupCallInfo: GroupCallInfo? = null

    override fun setLiveModel(liveModel: LiveModel?, listener: LiveInteractionFragment.LiveInteractionFragmentListener?): LiveStreamFragment.LiveStreamVideoListener {
        streamerId = liveModel?.userInfo?.userID
        groupCallInfo = liveModel?.groupCallInfo
        // Before the view exists the values wait for onViewCreated.
        if (view != null) {
            applyGroupCall()
        }
        return super.setLiveModel(liveModel, listener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyGroupCall()
    }

    override fun onDestroyView() {
        groupCallViewModel.leaveGroupCall()
        super.onDestroyView()
    }

    private fun applyGroupCall() {
        streamerId?.let { groupCallViewModel.streamUserId = it }
        groupCallInfo?.let { groupCallViewModel.handleGroupCallState(GroupCallState.GroupCallUpdate(it)) }
    }
}
