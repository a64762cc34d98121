/*
 * Wraps a type and a message into one log entry shaped as category LOG, with data.type and
 * data.log.message. It converts the entry to a Gson JsonObject and sends it through the
 * Koin-injected ILogRepository on a background coroutine. Callers use the single shared instance.
 */
package com.ixberel.media17.modules.pk.utils

import com.fenvolor.core.logs.api.ApiLogs
import com.fenvolor.core.logs.repository.interfaces.ILogRepository
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Sends PK check points to the server log (api/v1/logs) in the background.
 */
class PKLogUtils private constructor() : KoinComponent {

    private val logRepository: ILogRepository by inject()
    /**
     * SupervisorJob keeps one failed send from cancelling the scope, so later logs can still be
     * sent.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun logToServer(type: String, message: String) {
        val data = hashMapOf(
            "category" to "LOG",
            "data" to hashMapOf(
                "type" to type,
                "log" to hashMapOf("message" to message),
            ),
        )
        val json = Gson().toJsonTree(data).asJsonObject
        // logToServer returns at once. The JSON is built on the caller's thread, and only the send
        // runs on the IO dispatcher.
        scope.launch {
            logRepository.sendLog(ApiLogs(listOf<JsonObject>(json)))
        }
    }

    companion object {
        @JvmField
        val instance = PKLogUtils()

        @JvmStatic
        fun getInstance(): PKLogUtils = instance
    }
}
