/*
 * Supplies Koin with a SnackRepositoryImpl that takes no constructor arguments.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.snack.SnackRepository
import com.ixberel.media17.modules.live.component.snack.SnackRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [SnackRepositoryFactory] - Snack Repository 的 Koin 工廠
 */
internal object SnackRepositoryFactory : Function2<Scope, ParametersHolder, SnackRepository> {
    /**
     * Neither the scope nor the parameters are consulted, so nothing else needs to be registered
     * for this definition to resolve.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SnackRepository {
        // 每次呼叫都會建立一個新的實例
        return SnackRepositoryImpl()
    }
}
