/*
 * Routes each log to one of two senders by priority. Construction opens the Room database and
 * wires both senders to one local repository and to the configured remote repository. Only the
 * high-priority sender gets the status handler, and only the normal-priority sender gets the delay
 * and batch size. log only dispatches to the matching sender and passes the priority along with
 * the log.
 */
package com.fenvolor.core.logs

import androidx.room.Room
import com.fenvolor.core.logs.database.LogDatabase
import com.fenvolor.core.logs.interfaces.ILogsManager
import com.fenvolor.core.logs.repository.LogLocalRepository
import com.fenvolor.core.logs.repository.interfaces.ILogLocalRepository
import com.fenvolor.core.logs.senders.HighPriorityLogSender
import com.fenvolor.core.logs.senders.NormalPriorityLogSender
import com.fenvolor.core.logs.senders.interfaces.ILogSender
import com.fenvolor.core.logs.utils.High
import com.fenvolor.core.logs.utils.Normal
import com.fenvolor.core.logs.utils.Priority

class LogsManager(
    config: LogsConfig,
) : ILogsManager {

    /**
     * The database is built in the constructor, and both senders share the one local repository
     * built on it. An older schema with no migration is dropped and built anew.
     */
    private val database: LogDatabase = Room.databaseBuilder(
        config.context,
        LogDatabase::class.java,
        config.databaseName
    ).fallbackToDestructiveMigration().build()
    private val localRepository: ILogLocalRepository = LogLocalRepository(database)
    private val highPrioritySender: ILogSender = HighPriorityLogSender(
        localRepository = localRepository,
        repository = config.logRepository,
        handler = config.sendLogStatusHandler,
    )
    private val normalPrioritySender: ILogSender = NormalPriorityLogSender(
        localRepository = localRepository,
        repository = config.logRepository,
        delayMillis = config.delayInterval,
        chunkSize = config.uploadBatchCount,
    )

    companion object {
        // Returns the manager typed as ILogsManager; each call builds a new manager with its own
        // database instance.
        fun createManager(config: LogsConfig): ILogsManager {
            return LogsManager(config)
        }
    }

    override fun <T : Any> log(log: T, priority: Priority) {
        when (priority) {
            High -> highPrioritySender.sendLog(log, priority)
            Normal -> normalPrioritySender.sendLog(log, priority)
        }
    }
}
