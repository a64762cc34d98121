/*
 * Koin factory that creates a ConcertReminderDialogViewModel from a caller-supplied
 * ConcertReminderInfoModel plus an IVodRepository resolved from the scope.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.concert.model.ConcertReminderInfoModel
import com.ixberel.media17.modules.concert.viewmodel.ConcertReminderDialogViewModel
import com.ixberel.media17.modules.vodsocial.repository.IVodRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [ConcertReminderDialogViewModel] Koin viewModel 定義。
 * 以 ConcertReminderInfoModel 和 IVodRepository 建立 ViewModel。
 */
internal object ConcertReminderDialogViewModelDefinition : Function2<Scope, ParametersHolder, ConcertReminderDialogViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConcertReminderDialogViewModel {
        // Callers must pass the ConcertReminderInfoModel as the first parameter; it is handed to
        // the view model as is, while only the repository comes from Koin.
        val model = parameters.elementAt<ConcertReminderInfoModel>(0, ConcertReminderInfoModel::class)
        return ConcertReminderDialogViewModel(
            concertReminderInfoModel = model,
            vodRepository = scope.get<IVodRepository>()
        )
    }
}
