/*
 * Builds a padded, rounded, full-width panel holding a description text and an expand arrow. The
 * init block inflates the layout into this view and looks up the two children, and it sets the
 * size, background and padding. setText replaces the description. toggleArrow flips a stored flag
 * and swaps the arrow image; it does not show or hide any content itself.
 */
package com.ixberel.media17.modules.livebroadcast.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvolor.core.extension.layoutInflater
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutLivePreparingCustomSettingBinding

class LivePreparingCustomSettingView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = -1
) : ConstraintLayout(context, attr, defStyle) {

    private val descriptionText: TextView
    private val arrowImage: ImageView
    private var expanded = false


    init {

        val inflater = layoutInflater
        // Passing this view as the parent attaches the inflated layout directly as its children.
        val binding = LayoutLivePreparingCustomSettingBinding.inflate(inflater, this)

        val root: View = binding.root

        descriptionText = root.findViewById(R.id.descriptionText)
        arrowImage = root.findViewById(R.id.arrowImage)

        // These layout params are set on this view, so it asks to match its parent's width and
        // wrap its height.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        setBackgroundResource(R.drawable.shape_black_48r14)
        val padding = resources.getDimensionPixelOffset(R.dimen.dp_16)
        setPadding(padding, padding, padding, padding)
    }


    fun toggleArrow() {
        // The flag starts false, so the first call shows the up arrow and the next call shows the
        // down arrow again.
        expanded = !expanded
        arrowImage.setImageResource(
            if (expanded) R.drawable.arrow_drop_up_hide
            else R.drawable.arrow_drop_down_hide
        )
    }

    fun setText(copy: String) {
        descriptionText.setText(copy)
    }

}
