/*
 * Holds what log senders share: both repositories, an IO-dispatched coroutine scope, a lazily
 * built Gson and an exception handler that only warns.
 */
package com.fenvolor.core.logs.senders

import com.google.gson.Gson
import com.fenvolor.core.logs.repository.interfaces.ILogLocalRepository
import com.fenvolor.core.logs.repository.interfaces.ILogRepository
import com.fenvolor.core.logs.senders.interfaces.ILogSender
import com.fenvolor.core.utils.log.LogDog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class BaseLogSender(
    protected val localRepository: ILogLocalRepository,
    protected val repository: ILogRepository,
) : ILogSender {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope or its sibling
     * coroutines.
     */
    protected val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    protected val gson by lazy { Gson() }

    /**
     * Given to launch so an uncaught throw in a coroutine is only logged as a warning.
     */
    protected val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        LogDog.warn("BaseLogSender got exception $throwable")
    }
}
