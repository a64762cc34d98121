package com.ixberel.media17.di

import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.repository.PKRevengeRepository
import com.ixberel.media17.modules.pk.viewmodel.PKRevengeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [PKRevengeViewModel] Koin viewModel 定義。
 * 傳入 PKModel 參數與 PKRevengeRepository 建立新實例。
 */
internal object PKRevengeViewModelDefinition : Function2<Scope, ParametersHolder, PKRevengeViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PKRevengeViewModel {
        // Requires a PKModel at index 0. It reaches the view model unchanged as pkModel.
        val pkModel = parameters.elementAt<PKModel>(0, PKModel::class)
        return PKRevengeViewModel(
            repository = scope.get<PKRevengeRepository>(),
            pkModel = pkModel
        )
    }
}
