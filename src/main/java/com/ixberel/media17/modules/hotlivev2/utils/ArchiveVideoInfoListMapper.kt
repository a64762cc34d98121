/*
 * Wraps the archive videos found in a section's grids into an ArchiveVideoInfoList, or returns
 * null when the section has no grids.
 */
package com.ixberel.media17.modules.hotlivev2.utils

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.ArchiveVideoInfoList
import com.ixberel.media17.modules.hotlivev2.model.SectionIDModel

class ArchiveVideoInfoListMapper :
    Mappable<SectionIDModel, ArchiveVideoInfoList?> {
    override fun invoke(from: SectionIDModel): ArchiveVideoInfoList? {
        return from.grids?.mapArchiveVideos()?.let { ArchiveVideoInfoList(it) }
    }
}
