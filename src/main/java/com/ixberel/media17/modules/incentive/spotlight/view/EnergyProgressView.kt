/*
 * Frame layout holding an icon, a progress bar and a value label, with the icon's image and size
 * read from XML attributes at construction. Set the maximum before the progress, since setProgress
 * builds the label from the bar's max at that moment.
 */
package com.ixberel.media17.modules.incentive.spotlight.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewEnergyProgressBinding
import java.text.NumberFormat

class EnergyProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = ViewEnergyProgressBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Fallbacks used when the XML omits an attribute; the size fallbacks mean wrap content.
     */
    private var iconResId = -1
    private var iconWidth = LayoutParams.WRAP_CONTENT
    private var iconHeight = LayoutParams.WRAP_CONTENT

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.EnergyProgressView, 0, 0)
        try {
            // attribute indices: 0 = icon, 1 = icon height, 2 = icon width
            iconResId = typedArray.getResourceId(0, iconResId)
            iconWidth = typedArray.getDimensionPixelSize(2, iconWidth)
            iconHeight =
                typedArray.getDimensionPixelSize(1, iconHeight)

            // Runs in init before any layout pass, so changing width and height on the existing
            // params takes effect without calling setLayoutParams.
            binding.icon.setImageResource(iconResId)
            val params = binding.icon.layoutParams
            params.width = iconWidth
            params.height = iconHeight
        } catch (e: Exception) {
            // A failure while reading attributes is logged, not thrown, leaving the view with
            // whatever was applied so far.
            LogDog.getInstance().logThrowable(e)
        } finally {
            // In finally so the TypedArray is released even after an error.
            typedArray.recycle()
        }

    }

    /**
     * Locale-aware grouping for the label, for example 1234 shows as 1,234 in an English locale.
     */
    private val numberFormat = NumberFormat.getNumberInstance()

    fun getProgress() = binding.progressBar.progress
    fun getProgressMax() = binding.progressBar.max


    @SuppressLint
    fun setProgress(value: Int) {
        binding.progressBar.setProgress(value, true)
        // The label shows the raw value rather than the bar's clamped progress, so value 150 with
        // max 100 reads 150/100.
        binding.value.text = numberFormat.format(value) + "/" + numberFormat.format(binding.progressBar.max)
    }

    fun setProgressMax(value: Int) {
        binding.progressBar.max = value
    }
}
