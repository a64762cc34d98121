/*
 * Exposes UserDao by asking the shared ArmyPurchaseDatabase singleton for it on each request, so
 * the DAO comes from Room rather than being constructed here.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.local.ArmyPurchaseDatabase
import com.ixberel.media17.modules.armysubs.data.local.dao.UserDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserDaoFactory : (Scope, ParametersHolder) -> UserDao {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserDao =
        scope.get<ArmyPurchaseDatabase>().userDao()
}
