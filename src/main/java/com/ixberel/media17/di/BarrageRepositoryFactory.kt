/*
 * Builds the barrage repository for Koin by resolving a Braze wrapper and a DanmakusRepository
 * from the scope and passing both to BarrageRepositoryImpl.
 */
package com.ixberel.media17.di

import com.fenvolor.biz.danmaku.data.repository.DanmakusRepository
import com.ixberel.media17.modules.live.component.barrage.BarrageRepository
import com.ixberel.media17.modules.live.component.barrage.BarrageRepositoryImpl
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [BarrageRepositoryFactory] - 彈幕 Repository 工廠（已注入外部依賴）
 */
internal object BarrageRepositoryFactory : Function2<Scope, ParametersHolder, BarrageRepository> {
    /**
     * Both lookups throw if Koin has no matching definition, so both types must be registered
     * where this scope can reach them; the parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BarrageRepository {
        // 注入外部依賴的 BrazeWrapper
        val brazeWrapper: IBrazeWrapper = scope.get()

        // 注入現有的 DanmakusRepository
        val danmakusRepository: DanmakusRepository = scope.get()

        return BarrageRepositoryImpl(
            brazeWrapper,
            danmakusRepository,
        )
    }
}
