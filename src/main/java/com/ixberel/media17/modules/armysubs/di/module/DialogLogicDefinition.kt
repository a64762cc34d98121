/*
 * Koin definition that returns the object from DialogLogic.getInstance(). It ignores the scope and
 * injection parameters entirely.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.business.DialogLogic
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private class DialogLogicDefinition : Function2<Scope, ParametersHolder, DialogLogic> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DialogLogic {
        return DialogLogic.getInstance()
    }
}
