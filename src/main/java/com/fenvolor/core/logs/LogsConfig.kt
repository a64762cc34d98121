/*
 * Settings a LogsManager is built from: the Android context, the Room database name, the
 * normal-priority delay and batch size, and the remote repository and status handler.
 */
package com.fenvolor.core.logs

import android.content.Context
import com.fenvolor.core.logs.repository.interfaces.ILogRepository
import com.fenvolor.core.logs.repository.interfaces.ISendLogStatusHandler

data class LogsConfig(
    val context: Context,
    val delayInterval: Long,
    val uploadBatchCount: Int,
    val databaseName: String,
    val logRepository: ILogRepository,
    val sendLogStatusHandler: ISendLogStatusHandler,
)
