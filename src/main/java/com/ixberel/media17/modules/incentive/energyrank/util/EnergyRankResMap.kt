/*
 * Maps an energy rank to its tier's drawables and colours. Every function uses the same tier
 * formula, so changing the tier size or count means editing all five `when` blocks together.
 */
package com.ixberel.media17.modules.incentive.energyrank.util

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.ixberel.media17.R

// Each tier covers five ranks; ranks of 0 or below use the first tier.
object EnergyRankResMap {

    @DrawableRes
    fun getRankIconRes(rank: Int): Int {
        // Integer division groups ranks 1–5 as tier 0 and 6–10 as tier 1. For example, rank 21
        // gives (21 - 1) / 5 = 4, which falls to `else`. Rank 100 gives 19 and also lands on the
        // gold tier, so ranks of 21 and above share it.
        return when ((if (rank <= 0) 0 else (rank - 1) / 5)) {
            0 -> R.drawable.ic_energy_back_right_green
            1 -> R.drawable.ic_energy_back_right_blue
            2 -> R.drawable.ic_energy_back_right_red
            3 -> R.drawable.ic_energy_back_right_purple
            else -> R.drawable.ic_energy_back_right_gold
        }
    }

    @ColorInt
    fun getRankTintColor(rank: Int): Int {
        // Gives the same tier as the icon for any rank. Each parsed six-digit colour comes out
        // fully opaque.
        return when ((if (rank <= 0) 0 else (rank - 1) / 5)) {
            0 -> Color.parseColor("#BAE0B2")
            1 -> Color.parseColor("#61D1C8")
            2 -> Color.parseColor("#FF7A5E")
            3 -> Color.parseColor("#B28CED")
            else -> Color.parseColor("#C6B575")
        }
    }

    @DrawableRes
    fun getRankFrameRes(rank: Int): Int {
        // Frame drawable for the tier. Rank 6 gives (6 - 1) / 5 = 1, which selects the blue frame.
        return when ((if (rank <= 0) 0 else (rank - 1) / 5)) {
            0 -> R.drawable.ic_energy_simple_frame_green
            1 -> R.drawable.ic_energy_simple_frame_blue
            2 -> R.drawable.ic_energy_simple_frame_red
            3 -> R.drawable.ic_energy_simple_frame_purple
            else -> R.drawable.ic_energy_simple_frame_gold
        }
    }

    @DrawableRes
    fun getRankBadgeRes(rank: Int): Int {
        // Badge drawable for the tier. A negative rank is caught by the `rank <= 0` check before
        // division and gets the green badge.
        return when ((if (rank <= 0) 0 else (rank - 1) / 5)) {
            0 -> R.drawable.ic_energy_simple_badge_green
            1 -> R.drawable.ic_energy_simple_badge_blue
            2 -> R.drawable.ic_energy_simple_badge_red
            3 -> R.drawable.ic_energy_simple_badge_purple
            else -> R.drawable.ic_energy_simple_badge_gold
        }
    }

    @ColorInt
    fun getRankColors(rank: Int): IntArray {
        // Returns three opaque colours per tier, always in a fresh array, so callers may change it
        // freely.
        return when ((if (rank <= 0) 0 else (rank - 1) / 5)) {
            0 -> intArrayOf(Color.rgb(232, 251, 232), Color.rgb(206, 236, 201), Color.rgb(217, 248, 209))
            1 -> intArrayOf(Color.rgb(179, 235, 231), Color.rgb(129, 224, 212), Color.rgb(141, 234, 224))
            2 -> intArrayOf(Color.rgb(255, 190, 170), Color.rgb(255, 157, 127), Color.rgb(255, 181, 163))
            3 -> intArrayOf(Color.rgb(208, 188, 251), Color.rgb(200, 165, 255), Color.rgb(216, 190, 255))
            else -> intArrayOf(Color.rgb(229, 211, 170), Color.rgb(200, 185, 133), Color.rgb(220, 205, 154))
        }
    }
}
