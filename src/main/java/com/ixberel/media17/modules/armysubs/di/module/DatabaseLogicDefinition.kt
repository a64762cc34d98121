/*
 * Koin definition that hands out whatever DatabaseLogic.getInstance() returns. The resolving scope
 * and the parameters play no part.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class DatabaseLogicDefinition : Function2<Scope, ParametersHolder, DatabaseLogic> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DatabaseLogic {
        return DatabaseLogic.getInstance()
    }
}
