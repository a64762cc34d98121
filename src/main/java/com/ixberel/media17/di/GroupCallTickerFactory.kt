/*
 * Supplies a fresh GroupCallTicker on every call; nothing from the scope or the parameter holder
 * is used.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.groupcall.utils.GroupCallTicker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object GroupCallTickerFactory {
   public operator fun invoke(scope: Scope, holder: ParametersHolder): GroupCallTicker {
    return GroupCallTicker()
  }
}
