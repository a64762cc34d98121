/*
 * Builds a LiveBarrageViewModel from two scope-resolved repositories: the barrage repository from
 * this module and the danmaku repository from a separate package.
 */
package com.ixberel.media17.di

import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.ixberel.media17.modules.live.component.barrage.BarrageRepository
import com.ixberel.media17.modules.live.component.barrage.LiveBarrageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveBarrageViewModelFactory : (Scope, ParametersHolder) -> LiveBarrageViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): LiveBarrageViewModel {
        // Arguments follow constructor order, and no passed parameters are read.
        return LiveBarrageViewModel(
            scope.get<BarrageRepository>(),
            scope.get<DanmakusRepository>()
        )
    }
}
