/*
 * Builds an ArchivePlayerFragmentViewModel from four dependencies. Three are resolved from the
 * scope passed in, while the gift repository is fetched from a separate scope obtained through
 * getOrCreateArchiveRoomScope on the Koin instance.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.admin.repository.AdminRepository
import com.ixberel.media17.modules.archive.repository.IArchivePlayerFragmentRepository
import com.ixberel.media17.modules.archive.viewmodel.ArchivePlayerFragmentViewModel
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository
import com.ixberel.media17.modules.tutorial.ITutorialProgressRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object ArchivePlayerFragmentViewModelFactory :
    (Scope, ParametersHolder) -> ArchivePlayerFragmentViewModel {
    /**
     * Arguments are positional and must follow the constructor order. The gift repository matches
     * only a binding under the qualifier named("archiveGiftRepository"); an unqualified
     * ILiveRoomGiftRepository is not picked up.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): ArchivePlayerFragmentViewModel =
        ArchivePlayerFragmentViewModel(
            viewModelScope.get<IArchivePlayerFragmentRepository>(),
            viewModelScope.getKoin().getOrCreateArchiveRoomScope().get<ILiveRoomGiftRepository>(named("archiveGiftRepository")),
            viewModelScope.get<AdminRepository>(),
            viewModelScope.get<ITutorialProgressRepository>()
        )
}
