/*
 * Produces the purchase event repository for Koin as a PurchaseEventRepositoryImpl.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.live.component.purchaseevent.repository.PurchaseEventRepository
import com.ixberel.media17.modules.live.component.purchaseevent.repository.PurchaseEventRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * [PurchaseEventRepositoryFactory] - 消費事件 Repository 工廠
 * 負責注入外部依賴 ApiClient 給實現層。
 */
internal object PurchaseEventRepositoryFactory :
    Function2<Scope, ParametersHolder, PurchaseEventRepository> {
    /**
     * Only the scope is used and the parameters are dropped; each call constructs a new
     * implementation whose ApiClient is whatever the scope resolves, throwing if none is
     * registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PurchaseEventRepository {
        return PurchaseEventRepositoryImpl(
            scope.get<ApiClient>(),
        )
    }
}
