/*
 * Fetches one archive's metadata by ID, returning an ApiResult so callers see failures as well as
 * success.
 */
package com.ixberel.media17.modules.archive.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.archive.model.ArchiveMetadata

interface IArchivePlayerActivityRepository {
    suspend fun fetchArchiveMetadata(archiveID: String): ApiResult<ArchiveMetadata>
}
