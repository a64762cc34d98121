/*
 * Declares suspending calls for managing archives: cancel an auto-publish (reporting success as a
 * Boolean), list wrapped metadata by filter and optional page size, or fetch metadata for one ID
 * or a list of IDs.
 */
package com.ixberel.media17.modules.archive.repository

import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.model.ArchiveWrappedData

interface IArchiveManagementRepository {
    suspend fun cancelAutoPublish(archiveId: String): Boolean
    suspend fun getAllArchiveMetadata(
        filter: String,
        pageSize: Int?,
    ): List<ArchiveWrappedData>?

    suspend fun getOneArchiveMetadata(archiveId: String): ArchiveMetadata?
    suspend fun getArchiveMetadataByList(archiveIdList: List<String>?): List<ArchiveMetadata>?
}
