/*
 * Shows a fan level as a badge with a number label, a gradient background, a text color and an
 * icon, all chosen by level. The companion lookups map levels 1 to 5 to their own resources and
 * any other value to a default or gray resource; they need no view instance. bindLevel applies
 * them only to levels inside the view's range.
 */
package com.ixberel.media17.modules.incentive.superfan.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewFanLevelBadgeBinding
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadResource

class FanLevelBadgeView : LinearLayout {

    private val binding = ViewFanLevelBadgeBinding.inflate(LayoutInflater.from(context), this, true)

    // levels outside [minLevel, maxLevel] are not bound
    private var minLevel: Int = 0
    private val maxLevel: Int = 5

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    fun bindLevel(level: Int): Boolean {
        // minLevel is 0, so level 0 still binds and gets the default gradient, default icon and
        // gray text; level 6 returns false and leaves whatever the badge showed before.
        if (level < minLevel || level > maxLevel) return false

        binding.label.text = "$level"
        binding.root.setBackgroundResource(getBackgroundRes(level))
        binding.label.setTextColor(ContextCompat.getColor(context, getTextColorRes(level)))
        binding.fanLevelBadge.loadResource(
            getIconRes(level),
            getIconRes(level)
        )

        // True tells the caller the badge was redrawn; on false no view property was touched.
        return true
    }

    companion object {
        @DrawableRes
        fun getBackgroundRes(level: Int) = when (level) {
            1 -> R.drawable.bg_gradient_level_1
            2 -> R.drawable.bg_gradient_level_2
            3 -> R.drawable.bg_gradient_level_3
            4 -> R.drawable.bg_gradient_level_4
            5 -> R.drawable.bg_gradient_level_5
            else -> R.drawable.bg_gradient_level_default
        }

        @DrawableRes
        fun getIconRes(level: Int) = when (level) {
            1 -> R.drawable.ic_fan_level_1
            2 -> R.drawable.ic_fan_level_2
            3 -> R.drawable.ic_fan_level_3
            4 -> R.drawable.ic_fan_level_4
            5 -> R.drawable.ic_fan_level_5
            else -> R.drawable.ic_fan_level_default
        }

        /**
         * Color names do not follow level order: level 2 takes color_fan_level_4 and level 5 takes
         * color_fan_level_1.
         */
        @ColorRes
        fun getTextColorRes(level: Int) = when (level) {
            1 -> R.color.color_main_radio
            2 -> R.color.color_fan_level_4
            3 -> R.color.color_fan_level_2
            4 -> R.color.color_fan_level_3
            5 -> R.color.color_fan_level_1
            else -> R.color.color_fan_level_gray
        }

        /**
         * Gives the _alt counterpart of each color from getTextColorRes, level by level.
         */
        @ColorRes
        fun getAltTextColorRes(level: Int) = when (level) {
            1 -> R.color.color_main_radio_alt
            2 -> R.color.color_fan_level_4_alt
            3 -> R.color.color_fan_level_2_alt
            4 -> R.color.color_fan_level_3_alt
            5 -> R.color.color_fan_level_1_alt
            else -> R.color.color_fan_level_gray_alt
        }

        /**
         * Always gives the same color as getTextColorRes.
         */
        @ColorRes
        fun getColorRes(level: Int) = getTextColorRes(level)
    }
}
