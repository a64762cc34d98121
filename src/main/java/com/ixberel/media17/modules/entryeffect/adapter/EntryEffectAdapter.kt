/*
 * Backs a RecyclerView of entry effect rows with two parallel lists: role settings as the source
 * data and view models built from them for display. Position i in one list always matches position
 * i in the other, so every mutation (replace, move, toggle, select) changes both and then notifies
 * the adapter. View type 1 inflates a description row, and any other type inflates an effect row
 * whose two click targets report the current adapter position to the listener. The identity field
 * starts at the ARMY id and changes only when selectItem runs.
 */
package com.ixberel.media17.modules.entryeffect.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemEntryEffectAdapterBinding
import com.ixberel.media17.databinding.ItemEntryEffectDescriptionBinding
import com.ixberel.media17.modules.entryeffect.model.RoleSettingModel
import com.ixberel.media17.modules.entryeffect.ui.EntryEffectFragment
import com.ixberel.media17.modules.entryeffect.utils.EntryEffectUtils
import com.ixberel.media17.modules.entryeffect.utils.indexOfArmy
import com.ixberel.media17.modules.entryeffect.utils.toViewModels
import com.ixberel.media17.modules.entryeffect.viewmodel.EntryEffectItemViewModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs

import java.util.Collections

class EntryEffectAdapter(private val listener: EntryEffectAdapterListener?) : RecyclerView.Adapter<EntryEffectAdapter.EffectViewHolder>() {
    abstract class EffectViewHolder protected constructor(itemView: View) : AbstractViewHolder(itemView) {
        abstract fun bind(model: EntryEffectItemViewModel)
    }

    private val items = ArrayList<EntryEffectItemViewModel>()
    private val roleSettings = ArrayList<RoleSettingModel>()
    /**
     * Exposed through getIdentity; overwritten by selectItem with the identity of the chosen
     * model.
     */
    private var identity = EntryEffectFragment.ActionButtonType.ARMY.getId()

    val selectedPosition: Int
        get() = roleSettings.indexOfArmy()

    val selectedModel: RoleSettingModel?
        get() {
            val index: Int = roleSettings.indexOfArmy()
            // An index at or past the end of the list yields null instead of throwing.
            return if (index < roleSettings.size) roleSettings[index] else null
        }

    fun getRoleSetting(position: Int): RoleSettingModel {
        return roleSettings[position]
    }

    fun getRoleSettings(): List<RoleSettingModel> {
        return roleSettings
    }

    fun getIdentity(): Int {
        return identity
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].localType
    }

    val isRoleSettingsEmpty: Boolean
        get() = ArrayUtils.isCollectionNotEmpty(roleSettings)

    fun isValidPosition(position: Int): Boolean {
        return position < roleSettings.size && position >= 0
    }

    fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        // A target whose modelLocalType is 1 refuses the move and leaves both lists untouched, so
        // such a row stays where it is.
        if (roleSettings[toPosition].modelLocalType == 1) return false
        // Both lists are swapped with the same indices to keep them parallel; swapping only one
        // would bind the wrong model to a row.
        Collections.swap(roleSettings, fromPosition, toPosition)
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        val context: Context = parent.context
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        // Type 1 comes from the item's localType via getItemViewType; every other value falls
        // through to the effect row layout.
        if (viewType == 1) {
            val binding: ItemEntryEffectDescriptionBinding = ItemEntryEffectDescriptionBinding.inflate(layoutInflater, parent, false)
            return EntryEffectDescriptionViewHolder(binding)
        }
        val binding: ItemEntryEffectAdapterBinding = ItemEntryEffectAdapterBinding.inflate(layoutInflater, parent, false)
        return EntryEffectViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        try {
            holder.bind(items[position])
            // The bound position is stored as the view tag for code that later reads it from the
            // view.
            holder.itemView.setTag(position)
        } catch (error: Exception) {
            LogDog.instance.logThrowable(error)
            Logs.recordException(error)
        }
    }

    // Switches the toggle between 1 and 2 and returns the new value, or -1 when nothing was changed.
    fun toggleItem(position: Int): Int {
        if (position == -1 || !isRoleSettingsEmpty || !isValidPosition(position)) return -1
        val model: RoleSettingModel = roleSettings[position]
        if (!model.isEnable()) return -1
        // A toggle of 1 becomes 2; any other value, such as 0 or 2, becomes 1.
        val toggleValue: Int = if (model.getToggle() == 1) 2 else 1
        model.setToggle(toggleValue)
        roleSettings[position] = model
        // Only this row's view model is rebuilt and refreshed, leaving the other items as they
        // are.
        val itemViewModel: EntryEffectItemViewModel = EntryEffectUtils.toItemViewModel(model)
        items[position] = itemViewModel
        notifyItemChanged(position)
        return toggleValue
    }

    fun selectItem(position: Int) {
        // Out-of-range positions are ignored, so the clicked flags and identity stay unchanged.
        if (position < 0 || position >= roleSettings.size) return
        var index = 0
        while (index < roleSettings.size) {
            val model: RoleSettingModel = roleSettings[index]
            // Clears every other row's clicked flag, so at most one model is marked clicked.
            model.setClicked(index == position)
            ++index
        }
        val curSkin: RoleSettingModel = roleSettings[position]
        identity = curSkin.getIdentity()
        items.clear()
        // Every view model is rebuilt because the clicked flag may have changed on two rows.
        items.addAll(roleSettings.toViewModels())
        notifyDataSetChanged()
    }

    fun setRoleSettings(roleSettings: List<RoleSettingModel>) {
        this.roleSettings.clear()
        // The models are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the adapter.
        this.roleSettings.addAll(roleSettings)
        items.clear()
        items.addAll(roleSettings.toViewModels())
        notifyDataSetChanged()
    }

    interface EntryEffectAdapterListener {
        fun onPrimaryClick(position: Int)
        fun onSecondaryClick(position: Int)
    }

    /**
     * This holder is an inner class so its click handlers can reach the adapter's listener.
     */
    inner class EntryEffectViewHolder(private val binding: ItemEntryEffectAdapterBinding) : EffectViewHolder(binding.root) {
        init {
            binding.contentLayout.setOnClickListener { _ ->
                if (listener != null) listener.onPrimaryClick(adapterPosition)
            }
            binding.iconImage.setOnClickListener(object : View.OnClickListener {
                @DeprecatedGenericLogEvent
                override fun onClick(view: View) {
                    if (listener != null) listener.onSecondaryClick(adapterPosition)
                }
            })
        }

        override fun bind(model: EntryEffectItemViewModel) {
            binding.contentLayout.setBackgroundResource(model.backgroundRes)
            binding.iconImage.setBackgroundResource(model.iconRes)
            // Disabled models draw the badge, footer and icon at half opacity.
            binding.badgeImage.setAlpha(if (model.isEnabled) 1f else 0.5f)
            binding.footerLayout.setAlpha(if (model.isEnabled) 1f else 0.5f)
            binding.iconImage.setAlpha(if (model.isEnabled) 1f else 0.5f)
            binding.descriptionText.setText(model.description)
            binding.titleText.setText(model.title)
            try {
                // A failure while loading the badge image is logged so the rest of the row still
                // shows its text and backgrounds.
                loadUrlOnly(binding.badgeImage, model.iconUrl)
            } catch (error: Exception) {
                LogDog.instance.logThrowable(error)
            }
        }
    }

    class EntryEffectDescriptionViewHolder(private val binding: ItemEntryEffectDescriptionBinding) : EffectViewHolder(binding.root) {
        /**
         * The description layout shows no model data, so binding does nothing.
         */
        override fun bind(model: EntryEffectItemViewModel) {}
    }
}
