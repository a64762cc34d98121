/*
 * Repository over the log database: it serializes values to JSON on insert, stores each priority
 * as its level number, and runs every suspend call on the injected dispatcher, IO by default.
 * Observation skips that dispatcher and returns the DAO's flow directly.
 */
package com.fenvolor.core.logs.repository

import com.google.gson.Gson
import com.fenvolor.core.logs.database.LogDatabase
import com.fenvolor.core.logs.database.model.Log
import com.fenvolor.core.logs.repository.interfaces.ILogLocalRepository
import com.fenvolor.core.logs.utils.High
import com.fenvolor.core.logs.utils.Priority
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

internal class LogLocalRepository(
    private val database: LogDatabase,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ILogLocalRepository {

    private val gson = Gson()

    /**
     * Any value becomes a JSON string, and id 0 lets Room assign a new id, which is returned as
     * the result.
     */
    override suspend fun insertLog(log: Any, priority: Priority) = withContext(coroutineDispatcher) {
        database.logDao.insertLog(Log(log = gson.toJson(log), priority = priority.level))
    }

    override suspend fun deleteLog(id: Long) = withContext(coroutineDispatcher) { database.logDao.deleteLog(id) }

    override suspend fun getLogs(priority: Priority) = withContext(coroutineDispatcher) {
        database.logDao.getLogs(priority = priority.level)
    }

    /**
     * Fixed to High and above; callers cannot choose the level here.
     */
    override fun observeLogs(): Flow<Log> = database.logDao.observeLogs(priority = High.level)

    override suspend fun updateLogPriority(id: Long, priority: Priority) = withContext(coroutineDispatcher) {
        database.logDao.updateLogPriority(id, priority.level)
    }

    override suspend fun deleteLogs(logs: List<Long>) = withContext(coroutineDispatcher) {
        database.logDao.deleteLogs(logs)
    }
}
