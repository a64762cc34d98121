package com.ixberel.media17.modules.userstyle.utils

import com.ixberel.media17.R
import com.ixberel.media17.modules.userstyle.model.CommentStyleType

/**
 * Utility for mapping chip IDs to StyleType
 */
object StyleChipTypesUtil {
    
    /**
     * mapOf keeps insertion order, so the entries below also set the order of chipTypes. Each type
     * should appear only once.
     */
    private val typeByResId = mapOf(
        // Level Badge
        R.id.chip_comment_level_badge to CommentStyleType.LEVEL_BADGE,
        // Text Color
        R.id.chip_comment_text_color to CommentStyleType.COMMENT_TEXT_COLOR,
        // Background Color
        R.id.chip_comment_background_color to CommentStyleType.COMMENT_BACKGROUND_COLOR,
        // Frame
        R.id.chip_comment_frame to CommentStyleType.COMMENT_FRAME,
        // Prefix Badge
        R.id.chip_comment_prefix_badge to CommentStyleType.PREFIX_BADGE,
        // Middle Badge
        R.id.chip_comment_middle_badge to CommentStyleType.MIDDLE_BADGE,
        // Top Right Badge (斜標)
        R.id.chip_comment_top_right_badge to CommentStyleType.TOP_RIGHT_BADGE,
        // Event Title Badge
        R.id.chip_comment_event_title_badge to CommentStyleType.EVENT_TITLE,
    ) 
    /**
     * This is a fixed copy of the map values, in declaration order.
     */
    val chipTypes: List<CommentStyleType> = typeByResId.values.toList()
    
    /**
     * Find chip id from StyleType
     */
    fun findChipId(type: CommentStyleType): Int? {
        // This is a linear scan. If a type appeared under two chip ids, the first declared id
        // would win. Types with no chip return null.
        return typeByResId.entries.firstOrNull { it.value == type }?.key
    }
    
    /**
     * Find StyleType from chip id
     */
    fun findTypeByResId(resId: Int): CommentStyleType? {
        // Ids not listed in the map return null.
        return typeByResId[resId]
    }
    
    /**
     * Check if StyleType has a chip
     */
    fun containsType(type: CommentStyleType): Boolean {
        return type in chipTypes
    }
}
