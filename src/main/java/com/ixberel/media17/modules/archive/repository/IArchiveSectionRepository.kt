/*
 * Declares one non-suspending call that returns a PageLoader of section models for a section id
 * and tags, with the limit defaulting to 20.
 */
package com.ixberel.media17.modules.archive.repository

import com.ixberel.media17.base.pagination.PageLoader
import com.ixberel.media17.modules.hotlivev2.model.ISectionModel

interface IArchiveSectionRepository {

    fun getArchiveSection(sectionId: String, tags: Int, limit: Int = 20): PageLoader<ISectionModel>

}
