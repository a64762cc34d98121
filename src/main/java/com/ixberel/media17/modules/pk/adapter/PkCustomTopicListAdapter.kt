/*
 * Lists PK topics as checkboxes of which at most maxCount can be checked. The number checked is
 * kept in selectedCount, which starts at defaultCheckedCount. Each accepted tap updates the
 * option's isChecked and the count, then dispatches PkTopicCheckedEvent or PkTopicUncheckedEvent
 * with the topic id.
 */
package com.ixberel.media17.modules.pk.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.ItemPkCustomizeTopicAndDurationBinding
import com.ixberel.media17.modules.pk.model.PkCustomSettingData
import com.ixberel.media17.modules.pk.model.PkTopicCheckedEvent
import com.ixberel.media17.modules.pk.model.PkTopicUncheckedEvent
import com.ixberel.media17.utils.I18nTokenUtils

/**
 * defaultCheckedCount has to match how many passed-in options are already checked, because
 * selectedCount is never recounted from the data.
 */
class PkCustomTopicListAdapter(private val defaultCheckedCount: Int, val maxCount: Int) : BaseAdapter<PkCustomSettingData.TopicOption>() {
    private var selectedCount = defaultCheckedCount

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val binding = ItemPkCustomizeTopicAndDurationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PkTopicViewHolder(binding)
    }

    inner class PkTopicViewHolder (
        private val binding: ItemPkCustomizeTopicAndDurationBinding
    ): AdapterDataViewHolder<PkCustomSettingData.TopicOption>(binding.root) {
        override fun onBindData(data: PkCustomSettingData.TopicOption) {
            binding.apply {
                cbItem.text = I18nTokenUtils.toSpanned(data.name)
                cbItem.isChecked = data.isChecked
                // Once the limit is reached, unchecked rows are disabled, while checked rows stay
                // enabled so they can still be unchecked.
                cbItem.isEnabled = selectedCount < maxCount || data.isChecked
                cbItem.setOnClickListener {
                    if (cbItem.isChecked) {
                        if (selectedCount < maxCount) {
                            selectedCount++
                            data.isChecked = true
                            cbItem.isEnabled = true
                            dispatchEvent(PkTopicCheckedEvent(data.id))
                        }else {
                            data.isChecked = false
                            cbItem.isChecked = false
                        }
                    } else {
                        selectedCount--
                        data.isChecked = false
                        dispatchEvent(PkTopicUncheckedEvent(data.id))
                    }
                    // Rebinding every row keeps enabled states right around the limit. With
                    // maxCount 3, reaching 3 disables the unchecked rows, and dropping from 3 to 2
                    // enables them again; both cases give a count of 2 or more.
                    if (selectedCount >= maxCount - 1) {
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
