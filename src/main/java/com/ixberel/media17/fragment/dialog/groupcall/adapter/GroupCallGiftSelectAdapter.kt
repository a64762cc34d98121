/*
 * Builds the rows of a member list in the group-call gift dialog. Each row is a
 * GroupCallGiftSelectHolder, and all rows share the one IGroupCallGiftSubModel passed in, which
 * they use to read and change the selected member.
 */
package com.ixberel.media17.fragment.dialog.groupcall.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.AdapterGroupCallMemberBinding
import com.ixberel.media17.fragment.dialog.groupcall.IGroupCallGiftSubModel

class GroupCallGiftSelectAdapter(
    private val giftSubModel: IGroupCallGiftSubModel
) : BaseAdapter<AdapterData>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // Only view type 0 is handled; any other type throws IllegalArgumentException.
            0 -> {
                val binding = AdapterGroupCallMemberBinding.inflate(
                    LayoutInflater.from(parent.context)
                )
                GroupCallGiftSelectHolder(giftSubModel, binding)
            }
            else -> throw IllegalArgumentException()
        }
    }
}
