package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.AdapterFeedNotificationPermissionHintItemBinding
import com.ixberel.media17.view.PNHintView

/**
 * Shows the feed's notification permission hint and asks the adapter to remove the hint when the
 * user cancels it.
 */
class NotificationPermissionHintViewHolder(
    private val binding: AdapterFeedNotificationPermissionHintItemBinding
) : BaseAdapter.AdapterDataViewHolder<NotificationPermissionHint>(binding.root) {

    init {
        // The hint view's type is fixed once per holder instead of on every bind.
        binding.hintView.pnViewType = "PN_FEED"
    }

    class RemoveNotificationPermissionHint : BaseAdapter.AdapterEvent()

    override fun onBindData(data: NotificationPermissionHint) {
        /**
         * A new listener replaces the old one on each bind. Confirm is left to the hint view
         * itself, and only cancel reaches the adapter.
         */
        binding.hintView.setPnHintViewClickListener(object : PNHintView.PNHintViewClickListener {
            override fun onConfirm() {
                // Ignore
            }
            override fun onCancel() {
                dispatchEvent(RemoveNotificationPermissionHint())
            }
        })
    }

}
