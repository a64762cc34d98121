/*
 * Returns a Lazy that resolves T from Koin's root scope the first time its value is read.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixberel.media17.extensions

import org.koin.core.context.GlobalContext

inline fun <reified T : Any> inject(): Lazy<T> = lazy {
    GlobalContext.get().scopeRegistry.rootScope.get<T>()
}
