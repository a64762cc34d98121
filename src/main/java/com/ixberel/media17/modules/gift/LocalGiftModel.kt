/*
 * Holds a local file name with its last-modified time, and two instances are equal only when both
 * fields match.
 */
package com.ixberel.media17.modules.gift

data class LocalGiftModel(
    val fileName: String,
    val lastModifiedTime: Long
)
