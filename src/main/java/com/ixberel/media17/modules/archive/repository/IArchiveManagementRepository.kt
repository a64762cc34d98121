package com.ixberel.media17.modules.archive.repository

import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.model.ArchiveWrappedData

/**
 * Lists a user's archives and looks up metadata by archive ID, singly or in bulk.
 */
interface IArchiveManagementRepository {
    suspend fun checkArchiveExists(archiveID: String): Boolean
    suspend fun getArchiveList(
        ownerID: String,
        offset: Int?,
    ): List<ArchiveWrappedData>

    suspend fun getArchiveMetadata(archiveID: String): ArchiveMetadata
    suspend fun getArchiveMetadataList(archiveIDList: List<String>?): List<ArchiveMetadata>
}
