/*
 * Holds an empty-state row for a RecyclerView and lets callers replace its message text; create
 * inflates the layout for a given parent.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.HolderEmptyStatusBinding

class EmptyStatusViewHolder(private val binding: HolderEmptyStatusBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private val rootView: View = binding.root

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?): EmptyStatusViewHolder {
            val binding: HolderEmptyStatusBinding =
                HolderEmptyStatusBinding.inflate(inflater, parent, false)
            return EmptyStatusViewHolder(binding)
        }
    }

    fun setEmptyMessage(emptyMsg: String) {
        // A blank string, including one of only whitespace, leaves in place the message from the
        // layout or from an earlier call.
        if (!emptyMsg.isBlank()) {
            binding.message.text = emptyMsg
        }
    }

    fun getRootView(): View {
        return rootView
    }
}
