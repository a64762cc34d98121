/*
 * Declares the suspend call for loading a user's archive list page by cursor and limit.
 */
package com.ixberel.media17.fragment.repository

import com.ixberel.media17.modules.archive.model.ArchiveList

interface IArchiveProfileRepository {
    suspend fun getArchiveProfileList(
        cursor: String,
        limit: Int,
        userId: String
    ): ArchiveList?
}
