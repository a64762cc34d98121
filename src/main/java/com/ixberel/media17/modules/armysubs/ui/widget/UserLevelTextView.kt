/*
 * Shows a user level number with a leading icon and a background drawable chosen by the level's
 * tier. Assigning userLevel passes the number and the chosen drawable pair to applyLevelStyle,
 * which sets all three on the view. A null level clears the text, the icon and the background. The
 * init block reads an optional integer attribute and assigns it through the same setter, so a
 * level given in a layout is styled when the view inflates.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.getIntOrThrow
import com.google.android.material.textview.MaterialTextView
import com.ixberel.media17.R

class UserLevelTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 2130970244
): MaterialTextView(context, attrs, defStyleAttr) {
    /**
     * Together the ranges cover every Int with no gaps. The first tier takes everything up to 19,
     * negative values included, and the last takes everything from 300 up. For example, 157 lands
     * in 150..159 and gets that pair, 20 begins the second tier, and 305 gets the top pair.
     */
    var userLevel: Int? = null
        set(value) {
            field = value
            // Each tier of ten levels has its own icon and background drawable
            when (value) {
                null -> applyLevelStyle(null, null, null)
                in Int.MIN_VALUE..19 -> applyLevelStyle(
                    value, 2131234234, 2131234237
                )
                in 20..29 -> applyLevelStyle(
                    value, 2131234257, 2131234260
                )
                in 30..39 -> applyLevelStyle(
                    value, 2131234279, 2131234282
                )
                in 40..49 -> applyLevelStyle(
                    value, 2131234283, 2131234284
                )
                in 50..59 -> applyLevelStyle(
                    value, 2131234285, 2131234286
                )
                in 60..69 -> applyLevelStyle(
                    value, 2131234287, 2131234288
                )
                in 70..79 -> applyLevelStyle(
                    value, 2131234289, 2131234290
                )
                in 80..89 -> applyLevelStyle(
                    value, 2131234291, 2131234292
                )
                in 90..99 -> applyLevelStyle(
                    value, 2131234293, 2131234294
                )
                in 100..109 -> applyLevelStyle(
                    value, 2131234235, 2131234236
                )
                in 110..119 -> applyLevelStyle(
                    value, 2131234238, 2131234239
                )
                in 120..129 -> applyLevelStyle(
                    value, 2131234240, 2131234241
                )
                in 130..139 -> applyLevelStyle(
                    value, 2131234242, 2131234243
                )
                in 140..149 -> applyLevelStyle(
                    value, 2131234244, 2131234245
                )
                in 150..159 -> applyLevelStyle(
                    value, 2131234247, 2131234248
                )
                in 160..169 -> applyLevelStyle(
                    value, 2131234249, 2131234250
                )
                in 170..179 -> applyLevelStyle(
                    value, 2131234251, 2131234252
                )
                in 180..189 -> applyLevelStyle(
                    value, 2131234253, 2131234254
                )
                in 190..199 -> applyLevelStyle(
                    value, 2131234255, 2131234256
                )
                in 200..209 -> applyLevelStyle(
                    value, 2131234258, 2131234259
                )
                in 210..219 -> applyLevelStyle(
                    value, 2131234261, 2131234262
                )
                in 220..229 -> applyLevelStyle(
                    value, 2131234263, 2131234264
                )
                in 230..239 -> applyLevelStyle(
                    value, 2131234265, 2131234266
                )
                in 240..249 -> applyLevelStyle(
                    value, 2131234267, 2131234268
                )
                in 250..259 -> applyLevelStyle(
                    value, 2131234269, 2131234270
                )
                in 260..269 -> applyLevelStyle(
                    value, 2131234271, 2131234272
                )
                in 270..279 -> applyLevelStyle(
                    value, 2131234273, 2131234274
                )
                in 280..289 -> applyLevelStyle(
                    value, 2131234275, 2131234276
                )
                in 290..299 -> applyLevelStyle(
                    value, 2131234277, 2131234278
                )
                in 300..Int.MAX_VALUE -> applyLevelStyle(
                    value, 2131234280, 2131234281
                )
            }
        }

    /**
     * Each null argument clears its part instead of leaving the previous tier's value in place, so
     * moving from a level to null leaves an empty, unstyled view.
     */
    private fun applyLevelStyle(
        level: Int?, @DrawableRes iconRes: Int?, @DrawableRes bgRes: Int?
    ) {
        text = level?.toString()
        iconRes?.let {
            // The icon goes on the start side, which is left in left-to-right layouts and right in
            // right-to-left ones, at its intrinsic size. The zeros leave the other three sides
            // without a drawable.
            setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0)
        } ?: setCompoundDrawables(null, null, null, null)
        bgRes?.let {
            setBackgroundResource(it)
        } ?: run {
            background = null
        }
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.UserLevelTextView, defStyleAttr, 0).apply {
            // getIntOrThrow throws when the attribute is missing, and runCatching turns that or
            // any other failure into null. Because null still goes through the setter, the view's
            // text and compound drawables are cleared, and so is any background its style applied
            // during construction.
            userLevel = runCatching { getIntOrThrow(0) }.getOrNull()
        }.recycle()
    }

}
