/*
 * Gives a radio button a round indicator filled with a chosen color, builds its checked and
 * unchecked looks from copies of one layered drawable resource, and switches between them by view
 * state.
 */
package com.ixberel.media17.modules.painter.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat

import com.ixberel.media17.R

class PainterColorButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    /**
     * Holds the last color passed to setColorAndState, and only that method changes it.
     */
    var color = 0
        get() = field
        private set

    fun setColorAndState(color: Int) {
        this.color = color
        val buttonResId = R.drawable.radio_button_circle
        val buttonDrawable: Drawable? =
            ContextCompat.getDrawable(context, buttonResId)?.constantState?.newDrawable()?.mutate()
        // If the resource is not a LayerDrawable, the method returns early, leaving the color
        // stored but the button drawable unchanged.
        val selectedDrawable = buttonDrawable as? LayerDrawable ?: return
        val backgroundDrawable = selectedDrawable.findDrawableByLayerId(R.id.radio_button_white) as? GradientDrawable
        backgroundDrawable?.setColor(color)
        // This copy is made after the fill is set, so the version without a checkmark carries the
        // same color.
        val unselectedDrawable: Drawable? = selectedDrawable.constantState?.newDrawable()?.mutate()
        val selectedItemDrawable = unselectedDrawable as? LayerDrawable ?: return
        val radioButtonCheckmark = selectedItemDrawable.findDrawableByLayerId(R.id.radio_button_checkmark)
        radioButtonCheckmark?.alpha = 0
        val selector = StateListDrawable()
        // The selector uses the first matching entry: selected shows the checkmark, disabled hides
        // it even when checked, checked shows it, and anything else hides it.
        selector.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
        selector.addState(intArrayOf(-android.R.attr.state_enabled), selectedItemDrawable)
        selector.addState(intArrayOf(android.R.attr.state_checked), selectedDrawable)
        selector.addState(intArrayOf(), selectedItemDrawable)
        setButtonDrawable(selector)
        isChecked = false
    }
}
