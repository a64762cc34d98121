/*
 * Builds the archive gift repository by wrapping the ILiveRoomGiftRepository bound under the
 * qualifier "archiveRemoteGiftDao" and handing it Dispatchers.IO, so the archive repository is
 * layered over that qualified source.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.archive.repository.ArchiveGiftRepository
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class ArchiveGiftRepositoryFactory private constructor() :
    (Scope, ParametersHolder) -> ILiveRoomGiftRepository {

    companion object {
        /**
         * This is the only instance, because the constructor is private; register this value with
         * Koin.
         */
        val factory = ArchiveGiftRepositoryFactory()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ILiveRoomGiftRepository {
        return ArchiveGiftRepository(
            scope.get<ILiveRoomGiftRepository>(named("archiveRemoteGiftDao")),
            Dispatchers.IO
        )
    }
}
