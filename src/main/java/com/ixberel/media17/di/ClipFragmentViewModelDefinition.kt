/*
 * Koin factory that builds a ClipFragmentViewModel from a ClipFragmentArgs passed at index 0. The
 * clip owner's userID is passed as the parameter when resolving the clip repository, while the
 * event source and admin repository are resolved without parameters.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.admin.repository.AdminRepository
import com.ixberel.media17.modules.clip.args.ClipFragmentArgs
import com.ixberel.media17.modules.clip.repository.ClipEventSource
import com.ixberel.media17.modules.clip.repository.IClipRepository
import com.ixberel.media17.modules.clip.viewmodel.ClipFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * [ClipFragmentViewModel] Koin viewModel 定義。
 * 以 [ClipFragmentArgs] 中的 userID 作為參數取得 [IClipRepository]。
 */
internal object ClipFragmentViewModelDefinition : Function2<Scope, ParametersHolder, ClipFragmentViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClipFragmentViewModel {
        // Index 0 must hold a ClipFragmentArgs; a missing or differently typed element makes Koin
        // throw before any repository is resolved.
        val clipArgs = parameters.elementAt<ClipFragmentArgs>(0, ClipFragmentArgs::class)
        return ClipFragmentViewModel(
            clipRepository = scope.get<IClipRepository>(
                parameters = { parametersOf(clipArgs.clipModel.userID) }
            ),
            clipEvent = scope.get<ClipEventSource>(),
            adminRepository = scope.get<AdminRepository>()
        )
    }
}
