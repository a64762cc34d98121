package com.fenvolor.biz.messaging.data.repository

import org.koin.ext.getFullName

/**
 * Unique name of the periodic messaging-logs upload work: the repository class's fully qualified name.
 */
val messagingLogsUploadWorkName: String = MessageLoggingRepository::class.getFullName()
