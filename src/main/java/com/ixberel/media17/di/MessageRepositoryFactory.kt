/*
 * Creates the live message repository for Koin, backed by MessageRepositoryImpl and the scope's
 * IBrazeWrapper.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.live.component.message.MessageRepository
import com.ixberel.media17.modules.live.component.message.MessageRepositoryImpl
import com.ixberel.media17.modules.notification.braze.IBrazeWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 建立 [MessageRepository]，並從 Scope 注入 [IBrazeWrapper]。
 */
internal object MessageRepositoryFactory : Function2<Scope, ParametersHolder, MessageRepository> {
    /**
     * Shares the IBrazeWrapper dependency with the barrage factory; the parameters are unused, and
     * a missing wrapper definition makes resolution throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MessageRepository =
        MessageRepositoryImpl(
            scope.get<IBrazeWrapper>(),
        )
}
