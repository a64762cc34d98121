/*
 * Holds one archive section's ID, title and video list; every field has a default, so it can be
 * built with no arguments.
 */
package com.ixberel.media17.modules.hotlivev2.model

import com.ixberel.media17.model.ArchiveVideoInfo

data class ArchiveSection(
    val id: String = "",
    val title: String = "",
    val list: List<ArchiveVideoInfo> = listOf()
)
