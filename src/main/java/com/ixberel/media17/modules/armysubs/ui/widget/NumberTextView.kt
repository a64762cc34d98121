/*
 * Text view that shows a long in short compact form, such as 1200 as 1.2K in English, with output
 * depending on locale. Init builds the formatter from a language and country read from styled
 * attributes, falling back to the device default. Every later assignment of number reformats the
 * text.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.content.Context
import android.icu.text.CompactDecimalFormat
import android.icu.text.NumberFormat
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.textview.MaterialTextView
import com.ixberel.media17.R
import java.util.Locale

class NumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 2130969618
) : MaterialTextView(context, attrs, defStyleAttr) {

    /**
     * Assigned in init before number is first set, since the setter reads it.
     */
    private lateinit var numberFormat: NumberFormat

    /**
     * The initializer writes the backing field directly, so the setter and formatter are not
     * touched until init assigns.
     */
    var number: Long = 0L
        set(value) {
            field = value
            text = numberFormat.format(value)
        }

    init {
        context.obtainStyledAttributes(
            /* set = */ attrs,
            /* attrs = */ R.styleable.NumberTextView,
            /* defStyleAttr = */ defStyleAttr,
            /* defStyleRes = */ 0
        ).run {
            // index 1: language, index 0: country
            getString(1)?.let { language ->
                getString(0)?.let { country ->
                    Locale(language, country)
                }
            }.let { locale ->
                numberFormat = (locale
                    ?.let { CompactDecimalFormat.getInstance(it, CompactDecimalFormat.CompactStyle.SHORT) }
                    ?: CompactDecimalFormat.getInstance(Locale.getDefault(), CompactDecimalFormat.CompactStyle.SHORT))

                // toLong throws NumberFormatException for non-numeric text, and a missing
                // attribute gives 0.
                number = getString(R.styleable.NumberTextView_num)?.toLong() ?: 0L
            }

            recycle()
        }
    }
}
