/*
 * Text view that shows a fixed string when subscribed and is hidden with no text otherwise. The
 * initial state comes from a boolean styled attribute.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.core.view.isVisible
import androidx.databinding.BindingMethods
import com.google.android.material.textview.MaterialTextView
import com.ixberel.media17.R

@BindingMethods
class SubscribeStatusTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 2130969997
) : MaterialTextView(context, attrs, defStyleAttr) {

    var subscribed: Boolean = false
        set(value) {
            field = value
            // Text and visibility always change together, so a hidden view never keeps stale text.
            text = if (value) context.getString(2131887618) else null
            isVisible = value
        }

    init {
        context.obtainStyledAttributes(
            /* set = */ attrs,
            /* attrs = */ R.styleable.SubscribeStatusTextView,
            /* defStyleAttr = */ defStyleAttr,
            /* defStyleRes = */ 0
        ).run {
            // Assigning here runs the setter, so the default of false hides the view at creation.
            subscribed = getBoolean(0, false)

            recycle()
        }
    }
}
