/*
 * Holds a local file's name, last-modified time and size, and compares by all three fields.
 */
package com.ixberel.media17.modules.gift

data class LocalDeleteGiftModel(
    val fileName: String,
    val lastModifiedTime: Long,
    val fileSize: Long
)
