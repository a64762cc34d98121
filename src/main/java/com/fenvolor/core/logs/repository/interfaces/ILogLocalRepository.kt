/*
 * Declares the local log store: a stream of stored logs, inserting any object with a priority for
 * a Long, deleting by id or ids, lookup by priority and priority changes.
 */
package com.fenvolor.core.logs.repository.interfaces

import com.fenvolor.core.logs.database.model.Log
import com.fenvolor.core.logs.utils.Priority
import kotlinx.coroutines.flow.Flow

interface ILogLocalRepository {
    fun observeLogs(): Flow<Log>
    suspend fun deleteLog(id: Long)
    suspend fun deleteLogs(ids: List<Long>)
    suspend fun getLogs(priority: Priority): List<Log>
    suspend fun insertLog(log: Any, priority: Priority): Long
    suspend fun updateLogPriority(id: Long, priority: Priority)
}
