/*
 * Shows filter tabs as a single-choice list of check boxes and reports the picked tab's type to
 * listeners. The adapter keeps the checked position. Each bind checks only the row whose position
 * matches it. A click moves that position to the clicked row, rebinds every row and dispatches an
 * ItemCheckedEvent.
 */
package com.ixberel.media17.modules.live.component.rockarea.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.RockAreaFilterItemViewBinding
import com.ixberel.media17.modules.live.model.TabAdapterData

class RockAreaFilterAdapter : BaseAdapter<TabAdapterData>() {

    /**
     * Null means no row is checked, so every box binds unchecked.
     */
    private var checkedPosition: Int? = null
    // Position checked before the latest click, refreshed when the selection moves
    private var selectedPosition = -1

    fun getCheckedPosition(): Int? {
        return checkedPosition
    }

    /**
     * Rebinds every row, so the old and new checked rows both refresh.
     */
    fun setCheckedPosition(position: Int?) {
        checkedPosition = position
        notifyDataSetChanged()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return RockAreaFilterHolder(RockAreaFilterItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Holds the clicked row's type, which may be null.
     */
    data class ItemCheckedEvent(val checkedType:Int?) : AdapterEvent()

    inner class RockAreaFilterHolder(private val binding: RockAreaFilterItemViewBinding) : AdapterDataViewHolder<TabAdapterData>(binding.root) {
        override fun onBindData(data: TabAdapterData) {
            data.getTypeName()?.let {
                // getTypeName gives the tab label as a string resource id.
                binding.checkBox.text = binding.checkBox.context.getString(it.toInt())
            }
            binding.checkBox.isChecked = checkedPosition == bindingAdapterPosition
            binding.checkBox.setOnClickListener {
                if ( selectedPosition != -1) notifyItemChanged(selectedPosition)
                // With checkedPosition 2 and a click on row 5, this stores 2 and row 5 becomes
                // checked. A null checkedPosition stores 0.
                selectedPosition = checkedPosition ?: 0
                setCheckedPosition(bindingAdapterPosition)
                if(binding.checkBox.isChecked)
                dispatchEvent(ItemCheckedEvent(data.type))

            }
        }
    }
}

// Callers read these by property name; the members above stay private.
internal var RockAreaFilterAdapter.checkedPosition: Int?
    get() = getCheckedPosition()
    set(value) = setCheckedPosition(value)
