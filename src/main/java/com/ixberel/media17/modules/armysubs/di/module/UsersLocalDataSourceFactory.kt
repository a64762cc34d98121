/*
 * Builds a UsersLocalDataSource around the UserDao that UserDaoFactory takes from the shared Room
 * database; both are factories, so each request produces a new pair.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.armysubs.data.local.dao.UserDao
import com.ixberel.media17.modules.armysubs.data.local.datasource.UsersLocalDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UsersLocalDataSourceFactory :
    (Scope, ParametersHolder) -> UsersLocalDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UsersLocalDataSource =
        UsersLocalDataSource(
            dao = scope.get<UserDao>()
        )
}
