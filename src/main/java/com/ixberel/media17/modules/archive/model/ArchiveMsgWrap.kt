/*
 * Carries one archive message with its creation time and numeric type.
 */
package com.ixberel.media17.modules.archive.model

data class ArchiveMsgWrap(
    val createdAt: Long,
    val msg: String?,
    val msgType: Int,
)
