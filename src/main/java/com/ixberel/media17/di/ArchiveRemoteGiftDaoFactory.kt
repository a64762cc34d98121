/*
 * Creates an ArchiveRemoteGiftDao from the scope's ArchiveGiftApi and Dispatchers.IO. It returns
 * it as ILiveRoomGiftRepository, the interface ArchiveGiftRepositoryFactory requests under the
 * "archiveRemoteGiftDao" qualifier.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.archive.api.ArchiveGiftApi
import com.ixberel.media17.modules.archive.repository.ArchiveRemoteGiftDao
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ArchiveRemoteGiftDaoFactory private constructor() :
    (Scope, ParametersHolder) -> ILiveRoomGiftRepository {

    companion object {
        /**
         * This is the single shared instance used wherever this factory is registered.
         */
        val factory = ArchiveRemoteGiftDaoFactory()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ILiveRoomGiftRepository {
        return ArchiveRemoteGiftDao(
            scope.get<ArchiveGiftApi>(),
            Dispatchers.IO
        )
    }
}
