/*
 * Builds an ArchiveSection only when the section has an ID, uses the ARCHIVE_VIDEO style and
 * yields at least one mappable archive; every other case returns null.
 */
package com.ixberel.media17.modules.hotlivev2.utils

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.modules.hotlivev2.model.ArchiveSection
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.utils.I18nTokenUtils

class ArchiveVideoSectionMapper : Mappable<SectionModel, ArchiveSection?> {
    override fun invoke(from: SectionModel): ArchiveSection? {
        val id = from.id ?: return null
        return if (from.style == SectionModel.SectionType.ARCHIVE_VIDEO) {
            val archives = from.grids?.mapArchiveVideos() ?: return null
            if (archives.isEmpty()) return null
            // The name passes through I18nTokenUtils.toSpanned and back to plain text, and a null
            // result becomes an empty string.
            val name = I18nTokenUtils.toSpanned(from.name)?.toString().orEmpty()
            ArchiveSection(id, name, archives)
        } else {
            null
        }
    }
}
