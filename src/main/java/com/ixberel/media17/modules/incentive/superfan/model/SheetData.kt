/*
 * Sealed parcelable sheet rows in which each subtype passes a fixed viewType to the base, so Badge
 * gets the badge holder and the three text rows share the basic one.
 */
package com.ixberel.media17.modules.incentive.superfan.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SheetData(val viewType: Int): Parcelable {
    @Parcelize
    data class Badge(
        val level: Int
    ): SheetData(VIEW_HOLDER_TYPE_BADGE)

    /**
     * Both fields default to null, so a Text may hold a resource id, a literal string, or neither.
     */
    @Parcelize
    data class Text(
        val resId: Int? = null,
        val text: String? = null
    ): SheetData(VIEW_HOLDER_TYPE_BASIC)

    @Parcelize
    data class IconAndText(
        val iconResId: Int,
        val text: String,
        val width: Int = -1,
        val height: Int = -1
    ): SheetData(VIEW_HOLDER_TYPE_BASIC)

    @Parcelize
    data class TextAndIcon(
        val iconUrl: String,
        val text: String
    ): SheetData(VIEW_HOLDER_TYPE_BASIC)

    companion object {
        // 不同类型不同的 viewHolder
        const val VIEW_HOLDER_TYPE_BASIC = 0
        const val VIEW_HOLDER_TYPE_BADGE = 1
    }
}
