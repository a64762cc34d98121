/*
 * Maps a fan level number to drawable resources and colours for that level. Levels 1 to 5 each
 * have their own icon, badge background, set of three colours and border colour. Any other level,
 * including 0 or a negative value, gets null from the two drawable lookups and a grey set from the
 * colour lookups. Callers must handle the null drawables themselves, while the colour functions
 * return a colour for every level.
 */
package com.ixberel.media17.modules.incentive.superfan.util

import android.graphics.Color
import com.ixberel.media17.R

object FanLevelResMap {

    /**
     * Returns null outside 1..5 instead of falling back to a default drawable.
     */
    fun getLevelIconRes(level: Int): Int? = when (level) {
        1 -> R.drawable.ic_bullet_level_1
        2 -> R.drawable.ic_bullet_level_2
        3 -> R.drawable.ic_bullet_level_3
        4 -> R.drawable.ic_bullet_level_4
        5 -> R.drawable.ic_bullet_level_5
        else -> null
    }

    /**
     * Every branch, including the fallback, builds exactly three colours, so the returned array
     * always has length 3.
     */
    fun getLevelColors(level: Int): IntArray {
        val colors = when (level) {
            1 -> {
                arrayOf(
                    Color.rgb(255, 216, 179),
                    Color.rgb(204, 150, 108),
                    Color.rgb(187, 137, 103)
                )
            }
            2 -> {
                arrayOf(
                    Color.rgb(222, 231, 229),
                    Color.rgb(195, 216, 224),
                    Color.rgb(201, 220, 227)
                )
            }
            3 -> {
                arrayOf(
                    Color.rgb(255, 235, 137),
                    Color.rgb(255, 212, 76),
                    Color.rgb(252, 197, 57)
                )
            }
            4 -> {
                arrayOf(
                    Color.rgb(205, 210, 255),
                    Color.rgb(173, 165, 246),
                    Color.rgb(197, 186, 255)
                )
            }
            5 -> {
                arrayOf(
                    Color.rgb(254, 183, 180),
                    Color.rgb(253, 100, 99),
                    Color.rgb(255, 133, 139)
                )
            }
            else -> {
                arrayOf(
                    Color.rgb(230, 230, 230),
                    Color.rgb(212, 212, 212),
                    Color.rgb(217, 217, 217)
                )
            }
        }
        // arrayOf holds boxed Int values, and toIntArray turns them into the primitive IntArray
        // that the signature declares.
        return colors.toIntArray()
    }

    /**
     * The level 3 border reuses the third colour of that level's set from getLevelColors. The
     * fallback grey is darker than the three greys of the fallback set.
     */
    fun getLevelBorderColor(level: Int): Int {
        return when (level) {
            1 -> {
                Color.rgb(157, 98, 60)
            }
            2 -> {
                Color.rgb(175, 197, 207)
            }
            3 -> {
                Color.rgb(252, 197, 57)
            }
            4 -> {
                Color.rgb(156, 140, 237)
            }
            5 -> {
                Color.rgb(241, 79, 89)
            }
            else -> {
                Color.rgb(206, 206, 206)
            }
        }
    }

    /**
     * Like getLevelIconRes, this resolves a drawable only for levels 1 to 5.
     */
    fun getLevelBadgeRes(level: Int): Int? {
        return when (level) {
            1 -> {
                R.drawable.bg_bullet_1
            }
            2 -> {
                R.drawable.bg_bullet_2
            }
            3 -> {
                R.drawable.bg_bullet_3
            }
            4 -> {
                R.drawable.bg_bullet_4
            }
            5 -> {
                R.drawable.bg_bullet_5
            }
            else -> {
                null
            }
        }
    }
}
