/*
 * Builds each row in code as a TextView rather than inflating a layout. The text is centered and
 * colored color4, with the button's icon drawn above the label. The adapter keeps its own copy of
 * the buttons, and setButtons replaces it wholesale. onInfoClick of the listener is not called
 * from this adapter.
 */
package com.ixberel.media17.modules.profile.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.modules.profile.interfaces.ProfileHighlightContract.ProfileActionButton

/**
 * Highlight buttons of a profile: each shows its icon above its label. A tap reports
 * onButtonPreClick and then onButtonClick to the listener. With [isTutorial] the buttons are shown
 * only, and taps do nothing.
 */
class HighlightButtonAdapter(
    buttons: List<ProfileActionButton>,
    private val listener: HighlightButtonsListener?,
    private val isTutorial: Boolean = false
) : RecyclerView.Adapter<HighlightButtonAdapter.HighlightButtonViewHolder>() {

    /**
     * Builds the adapter without a listener. With a null listener, taps reach no one even when
     * isTutorial is false.
     */
    constructor(buttons: List<ProfileActionButton>, isTutorial: Boolean) : this(buttons, null, isTutorial)

    interface HighlightButtonsListener {
        fun onInfoClick()
        fun onButtonPreClick(button: ProfileActionButton)
        fun onButtonClick(button: ProfileActionButton)
    }

    class HighlightButtonViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * This is a copy, so changes to the caller's list do not show until setButtons is called.
     */
    private val buttons: MutableList<ProfileActionButton> = ArrayList(buttons)

    fun setButtons(buttons: List<ProfileActionButton>) {
        this.buttons.clear()
        this.buttons.addAll(buttons)
        /**
         * The whole list is redrawn, because old and new buttons are not compared.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = buttons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightButtonViewHolder {
        val textView = TextView(parent.context).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(context.getColor(R.color.color4))
        }
        return HighlightButtonViewHolder(textView)
    }

    override fun onBindViewHolder(holder: HighlightButtonViewHolder, position: Int) {
        val button = buttons[position]
        val textView = holder.textView
        // The icon is loaded from the button's resource ID with no theme and drawn at its
        // intrinsic size above the label.
        val icon = ResourcesCompat.getDrawable(textView.resources, button.iconResId, null)
        textView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
        textView.setText(button.nameResId)
        if (isTutorial) {
            // Removing the listener and clickability makes tutorial rows ignore taps entirely.
            textView.setOnClickListener(null)
            textView.isClickable = false
        } else {
            // The button is captured at bind time. onButtonPreClick always runs before
            // onButtonClick for the same button.
            textView.setOnClickListener(View.OnClickListener {
                listener?.onButtonPreClick(button)
                listener?.onButtonClick(button)
            })
        }
    }
}
