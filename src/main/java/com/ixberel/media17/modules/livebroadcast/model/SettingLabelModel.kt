/*
 * Holds display state for one setting label: icon, text, image URLs and flags.
 */
package com.ixberel.media17.modules.livebroadcast.model

/**
 * All properties have defaults (-1, empty strings, false, but isExpand true), and only
 * isThumbnailLabel is fixed after construction.
 */
data class SettingLabelModel (
        var iconResIdInactivated :Int = -1,
        var description :String = "",
        var eventImageUrl :String = "",
        var isHasValue :Boolean = false,
        var isExpand :Boolean = true,
        var thumbnailUrl :String = "",
        val isThumbnailLabel :Boolean = false
)
