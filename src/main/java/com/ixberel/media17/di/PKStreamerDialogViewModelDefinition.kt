/*
 * Koin factory that creates a PKStreamerDialogViewModel from PKFriendRepository and
 * PkCustomizeSettingRepository, both resolved by class from the scope; it takes no parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.pk.repository.PKFriendRepository
import com.ixberel.media17.modules.pk.repository.PkCustomizeSettingRepository
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [PKStreamerDialogViewModel] Koin viewModel 定義。
 * 以 [PKFriendRepository] 與 [PkCustomizeSettingRepository] 初始化。
 */
internal object PKStreamerDialogViewModelDefinition : Function2<Scope, ParametersHolder, PKStreamerDialogViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PKStreamerDialogViewModel {
        // Because the lookups use these classes rather than interfaces, a registration must exist
        // for exactly these types, or Koin throws.
        return PKStreamerDialogViewModel(
            pkFriendRepository = scope.get<PKFriendRepository>(),
            pkCustomizeRepository = scope.get<PkCustomizeSettingRepository>()
        )
    }
}
