package com.ixberel.media17.modules.common.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText whose text size shrinks, down to a third of the size it was laid out with, so that
 * the longest line fits the view's width.
 */
class AutoFitEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val maxTextSize = textSize
    private val minTextSize = maxTextSize / 3

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        fitText(width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) fitText(w)
    }

    private fun fitText(viewWidth: Int) {
        // maxTextSize is still unset while the super constructor sets the first text.
        if (maxTextSize == 0f) return
        val available = viewWidth - compoundPaddingLeft - compoundPaddingRight
        if (available <= 0) return
        val lines = (text ?: "").toString().split('\n')
        var size = maxTextSize
        paint.textSize = size
        while (size > minTextSize && lines.any { paint.measureText(it) > available }) {
            size -= 1f
            paint.textSize = size
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
