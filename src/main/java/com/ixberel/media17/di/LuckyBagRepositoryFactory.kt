/*
 * Koin definition function that constructs LuckyBagRepository with the LuckyBagApiService resolved
 * by type from the calling scope and returns it as ILuckyBagRepository. The parameters holder is
 * not read.
 */
package com.ixberel.media17.di

import com.ixberel.media17.api.retrofit2.service.LuckyBagApiService
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.ILuckyBagRepository
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.LuckyBagRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LuckyBagRepositoryFactory : Function2<Scope, ParametersHolder, ILuckyBagRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ILuckyBagRepository {
        return LuckyBagRepository(scope.get(LuckyBagApiService::class, null, null))
    }
}
