/*
 * Shows profile action buttons as text labels with an optional start icon and reports taps to an
 * optional listener. The adapter keeps its own copy of the button list, which init fills and
 * updateButtons replaces wholesale before redrawing every row. Each bind first applies the default
 * colours and background, then overrides them for the army gift button when army info was
 * supplied. That reset matters because a recycled row may still carry army styling.
 */
package com.ixberel.media17.modules.profile.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemProfileActionButtonV2Binding
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract.ProfileActionButton
import com.ixberel.media17.utils.ArrayUtils

class ActionButtonsAdapter(
    buttons: List<ProfileActionButton>,
    private val armyInfo: ArmyInfoModel?,
    private val listener: ActionButtonsAdapterListener?
) : RecyclerView.Adapter<ActionButtonsAdapter.BottomButtonViewHolder>() {
    class BottomButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val textView: TextView = itemView.findViewById(R.id.textview_name)
    }

    interface ActionButtonsAdapterListener {
        fun onButtonClick(button: ProfileActionButton)
    }

    /**
     * Initializers run in declaration order, so the init block that fills this list must stay
     * below this line.
     */
    private val buttons: MutableList<ProfileActionButton> = ArrayList()

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(buttons)
    }

    override fun onBindViewHolder(viewHolder: BottomButtonViewHolder, position: Int) {
        if (ArrayUtils.isCollectionEmpty(buttons)) {
            return
        }
        val button = buttons[position]
        // A drawableId of 0 means no icon. The else branch clears any icon left over from a
        // recycled row.
        if (button.drawableId != 0) {
            val topDrawable = ResourcesCompat.getDrawable(viewHolder.context.resources, button.drawableId, null)
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null)
        } else {
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        viewHolder.textView.text = viewHolder.context.getText(button.nameResId)
        // Click logging is woven around this method by ClickCheckerAspect
        viewHolder.textView.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                // The button is captured at bind time. With no listener, taps do nothing.
                listener?.onButtonClick(button)
            }
        })
        // Defaults are set on every bind so a row reused from the army button loses its special
        // colours.
        val context = viewHolder.context
        viewHolder.textView.setTextColor(context.getColor(R.color.color4))
        viewHolder.textView.setBackgroundResource(R.drawable.bg_roundrect_color25_radius1000_corner)
        TextViewCompat.setCompoundDrawableTintList(viewHolder.textView, ColorStateList.valueOf(context.getColor(R.color.color4)))
        // The army styling needs both this button and non-null armyInfo. Otherwise the defaults
        // above stay.
        if (button === ProfileActionButton.GIFT_ARMY && armyInfo != null) {
            viewHolder.textView.setTextColor(context.getColor(R.color.color11))
            // color resource used as background
            viewHolder.textView.setBackgroundResource(2131099752)
            TextViewCompat.setCompoundDrawableTintList(viewHolder.textView, ColorStateList.valueOf(context.getColor(R.color.color11)))
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BottomButtonViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself.
        val binding = ItemProfileActionButtonV2Binding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return BottomButtonViewHolder(binding.root)
    }

    fun updateButtons(buttons: List<ProfileActionButton>) {
        this.buttons.clear()
        this.buttons.addAll(buttons)
        // Every row is rebound because the whole list may have changed.
        notifyDataSetChanged()
    }

    init {
        this.buttons.addAll(buttons)
    }
}
