/*
 * Uploads stored normal-priority logs in batches and clears the ones the server accepts. A single
 * polling job reads all normal logs, splits them into chunks of chunkSize and sends each chunk as
 * one ApiLogs request. It then waits delayMillis and repeats until the store is empty, at which
 * point the job ends. The job is started on construction and restarted by sendLog, which stores
 * the new log first.
 */
package com.fenvolor.core.logs.senders

import com.google.gson.JsonObject
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.logs.api.ApiLogs
import com.fenvolor.core.logs.database.model.Log
import com.fenvolor.core.logs.repository.interfaces.ILogLocalRepository
import com.fenvolor.core.logs.repository.interfaces.ILogRepository
import com.fenvolor.core.logs.utils.Normal
import com.fenvolor.core.logs.utils.Priority
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class NormalPriorityLogSender(
    localRepository: ILogLocalRepository,
    repository: ILogRepository,
    private val delayMillis: Long,
    private val chunkSize: Int
) : BaseLogSender(
    localRepository, repository
) {

    private var job: Job? = null

    init {
        startQuerying()
    }

    /**
     * Returns null when nothing is stored, which ends the polling job; otherwise, for example, 250
     * logs with chunkSize 100 give chunks of 100, 100 and 50.
     */
    private suspend fun getLogsInDbAndChunked(): List<List<Log>>? {
        val logs = localRepository.getLogs(Normal)
        if (logs.isNullOrEmpty()) {
            return null
        }
        return logs.chunked(chunkSize)
    }

    private fun toJsonObjects(logs: List<Log>): List<JsonObject> {
        return logs.map { gson.fromJson(it.log, JsonObject::class.java) }
    }

    private fun getLogIds(logs: List<Log>): List<Long> {
        return logs.map { it.id }
    }

    private suspend fun sendEvents(list: List<List<Log>>) {
        list.forEach {
            val jsonObjects = toJsonObjects(it)
            val apiLogs = ApiLogs(
                logsList = jsonObjects
            )
            val res = repository.sendLog(apiLogs)
            // Only an accepted chunk's ids are deleted, so unsent logs are retried on a later
            // pass.
            if (res is ApiResult.Success) {
                localRepository.deleteLogs(getLogIds(it))
            } else if (res is ApiResult.Failure) {
                // Stop sending the remaining chunks; they stay stored for the next round
                return
            }
        }
    }

    private fun startQuerying() {
        // A new job is launched only if none exists or the last one finished, so an active loop is
        // reused.
        if (job?.isActive != true) {
            job = scope.launch(exceptionHandler) {
                ensureActive()
                var chunked = getLogsInDbAndChunked() ?: return@launch
                sendEvents(chunked)
                while (true) {
                    delay(delayMillis)
                    ensureActive()
                    chunked = getLogsInDbAndChunked() ?: break
                    sendEvents(chunked)
                }
            }
        }
    }

    override fun sendLog(log: Any, priority: Priority) {
        scope.launch(exceptionHandler) {
            // Inserting before startQuerying lets a freshly started job read this log.
            localRepository.insertLog(log, priority)
            startQuerying()
        }
    }
}
