/*
 * Builds a RecordAnimationForArchiveViewModel for Koin, resolving
 * IRecordAnimationForArchiveRepository from the scope it is passed.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.archive.repository.IRecordAnimationForArchiveRepository
import com.ixberel.media17.modules.archive.viewmodel.RecordAnimationForArchiveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object RecordAnimationForArchiveViewModelFactory :
    (Scope, ParametersHolder) -> RecordAnimationForArchiveViewModel {
    /**
     * Every call yields a new instance. The repository must be defined in that scope, or Koin's
     * get throws.
     */
    override fun invoke(viewModelScope: Scope, it: ParametersHolder): RecordAnimationForArchiveViewModel =
        RecordAnimationForArchiveViewModel(
            viewModelScope.get<IRecordAnimationForArchiveRepository>()
        )
}
