/*
 * Fetches the Application instance from the root scope of Koin's default context on each call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixberel.media17.extensions

import android.app.Application
import org.koin.mp.KoinPlatformTools

fun getApplication(): Application = KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
