/*
 * Uploads logs one at a time as the local store emits them, while callers only queue logs by
 * inserting them there. From construction, a coroutine collects observeLogs; each log's text is
 * parsed into a JsonObject, wrapped alone in ApiLogs and sent. Success deletes the stored log. A
 * failed send is reported to the optional handler and demotes the log to Normal priority, and so
 * does any other exception.
 */
package com.fenvolor.core.logs.senders

import com.google.gson.JsonObject
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.logs.api.ApiLogs
import com.fenvolor.core.logs.repository.interfaces.ILogLocalRepository
import com.fenvolor.core.logs.repository.interfaces.ILogRepository
import com.fenvolor.core.logs.repository.interfaces.ISendLogStatusHandler
import com.fenvolor.core.logs.utils.Normal
import com.fenvolor.core.logs.utils.Priority
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class HighPriorityLogSender(
    localRepository: ILogLocalRepository,
    repository: ILogRepository,
    handler: ISendLogStatusHandler?
) : BaseLogSender(localRepository, repository) {

    init {
        scope.launch(context = exceptionHandler) {
            // A throw while handling one log is caught for that log alone and the log is
            // demoted, so collection goes on.
            localRepository.observeLogs().collect {
                it ?: return@collect
                kotlin.runCatching {
                    // A string that isn't a JSON object makes fromJson throw, which lands in
                    // onFailure and demotes the log.
                    val log = gson.fromJson(it.log, JsonObject::class.java)
                    val apiLogs = ApiLogs(arrayListOf(log))
                    when (val result = repository.sendLog(apiLogs)) {
                        is ApiResult.Success -> {
                            // if sending was success log will be deleted
                            localRepository.deleteLog(it.id)
                        }

                        is ApiResult.Failure -> {
                            // log will be updated to Normal priority.
                            handler?.onError(result.error)
                            localRepository.updateLogPriority(it.id, Normal)
                        }
                    }
                }.onFailure { e ->
                    if (e is CancellationException) throw e
                    // Also reached when deleteLog throws after a successful send, so that log is
                    // demoted rather than deleted.
                    localRepository.updateLogPriority(it.id, Normal)
                }
            }
        }
    }

    override fun sendLog(log: Any, priority: Priority) {
        // Returns before the insert finishes; an insert failure is only warned by
        // exceptionHandler.
        scope.launch(context = exceptionHandler) {
            localRepository.insertLog(log, priority)
        }
    }
}
