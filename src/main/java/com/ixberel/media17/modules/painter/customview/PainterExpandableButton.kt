/*
 * Wraps a row of radio buttons in a card that can collapse to just the checked button or expand to
 * show all of them. Buttons come in through addButton. Expand, collapse and toggleExpanded flip
 * the expanded flag, then applyExpansion resizes the row, hides or shows children and runs a
 * transition. Every layout change queues a one-shot listener that rounds the card from its
 * measured height. The expanded flag is saved and restored with the view state.
 */
package com.ixberel.media17.modules.painter.customview

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.transition.Transition
import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Space

import androidx.core.content.ContextCompat

import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewFloatingActionButtonBinding

class PainterExpandableButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding =
        ViewFloatingActionButtonBinding.inflate(LayoutInflater.from(context), this, true)

    private var expanded = false

    private var mDuration = 100L
    /**
     * Width forced on the row while expanded; zero means the current width is kept.
     */
    private var mButtonLayoutWidth = 0

    private val mExpandTransition: Transition

    var isExpanded
        get() = expanded
        set(value) { expanded = value }

    init {
        // Attributes are read by index: 0 is the card color, 1 the transition duration in ms
        // (default 100), 2 the initial expansion (default true) and 3 the padding around the
        // buttons.
        val attributes = context.obtainStyledAttributes(
            attrs, R.styleable.PainterExpandableButton, 0, 0
        )
        mDuration = attributes.getInteger(1, 100).toLong()
        val backgroundButtonColor = attributes.getColor(
            0,
            ContextCompat.getColor(context, R.color.pkt_c_c4c4c4)
        )
        val paddingInsideButton = attributes.getDimensionPixelSize(
            3,
            resources.getDimensionPixelSize(R.dimen.painter_menu_padding)
        )
        val initiallyExpanded = attributes.getBoolean(2, true)

        attributes.recycle()
        binding.cardView.setCardBackgroundColor(backgroundButtonColor)
        binding.radioGroup.setPadding(paddingInsideButton, paddingInsideButton, paddingInsideButton, paddingInsideButton)

        mExpandTransition = TransitionInflater.from(context).inflateTransition(R.transition.float_action_button_toggle)
        // Only the flag is set here, so child visibility is left to addButton, which uses the flag
        // to hide buttons added while collapsed.
        isExpanded = initiallyExpanded
        updateRadius()

    }

    private fun applyExpansion(animated: Boolean) {
        // A zero duration lets non-animated expand and collapse still go through the same
        // transition path.
        mExpandTransition.duration = if (animated) mDuration else 0
        if (isExpanded) {
            if (mButtonLayoutWidth != 0) {
                binding.radioGroup.layoutParams.width = mButtonLayoutWidth
            }
        } else {
            binding.radioGroup.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // This must come before the visibility changes below so the transition captures their
        // start and end; the cast fails if the root's parent is not a ViewGroup.
        TransitionManager.beginDelayedTransition(binding.root.parent as ViewGroup, mExpandTransition)
        for (i in 0 until binding.radioGroup.childCount) {
            // The checked child stays visible when collapsed; every other child, including the
            // Space spacers, is hidden.
            if (binding.radioGroup.checkedRadioButtonId == binding.radioGroup.getChildAt(i).id) {
                binding.radioGroup.getChildAt(i).visibility = View.VISIBLE
            } else {
                binding.radioGroup.getChildAt(i).visibility = if (isExpanded) View.VISIBLE else View.GONE
            }
            binding.radioGroup.getChildAt(i).isActivated = isExpanded

        }
        updateRadius()
    }

    private fun updateRadius() {
        // Waits for the next layout pass so height reflects the new content, then removes itself
        // so it runs once per call.
        binding.cardView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.cardView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The radius is half the view height less twice the button padding; for example, a
                // height of 120 px and padding of 8 px give 60 - 16 = 44.
                binding.cardView.radius = (height / 2 - resources.getDimensionPixelSize(R.dimen.painter_menu_button_padding) * 2).toFloat()
            }
        })
    }

    fun setPaddingInsideButton(value: Int) {
        binding.radioGroup.setPadding(value, value, value, value)
        updateRadius()
    }

    fun setButtonLayoutWidth(value: Int) {
        mButtonLayoutWidth = value
        // A new width takes effect at once only when expanded; when collapsed, it waits for the
        // next expansion.
        if (isExpanded) {
            applyExpansion(false)
        }
    }

    fun setDuration(value: Long) {
        mDuration = value
    }

    fun setBackgroundButtonColor(color: Int) {
        binding.cardView.setCardBackgroundColor(color)
    }

    fun addButton(button: RadioButton?) {
        if (button == null) return
        var activated = true
        // The first button added is checked and always shown; each later one gets a weighted Space
        // before it, starts unchecked and is shown only while expanded.
        val wasActivated = binding.radioGroup.childCount == 0
        if (!wasActivated) {
            binding.radioGroup.addView(Space(context), RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1F))
            activated = isExpanded
        }
        binding.radioGroup.addView(button, RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT))
        button.isChecked = wasActivated
        button.isActivated = wasActivated
        button.visibility = if (activated) View.VISIBLE else View.GONE
        binding.radioGroup.invalidate()
        updateRadius()
    }

    /**
     * collapse the button
     * if already collapsed, do nothing
     *
     * @param animate if animate transition
     */
    fun collapse(animate: Boolean) {
        if (!isExpanded) return
        isExpanded = false
        applyExpansion(animate)
    }

    /**
     * expand the button
     * if already expanded, do nothing
     * @param animate if animate transition
     * */
    fun expand(animate: Boolean) {
        if (isExpanded) return
        isExpanded = true
        applyExpansion(animate)
    }

    /**
     * toggle the expanded status
     *
     * @param animate if animate transition
     */
    fun toggleExpanded(animate: Boolean = true) {
        isExpanded = !isExpanded
        applyExpansion(animate)
    }


    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState).also { it.isExpanded = isExpanded }
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // Toggling only on a mismatch, with the default animation, moves the view to the saved
            // state through the usual path.
            if (isExpanded != state.isExpanded) {
                toggleExpanded()
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }


    class SavedState : BaseSavedState {
        var isExpanded: Boolean = false

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // Stores the flag as one byte, 1 for expanded and 0 for collapsed.
            out.writeByte((if (isExpanded) 1 else 0).toByte())
        }
    }

    companion object


}
