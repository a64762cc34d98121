package com.fenvolor.biz.messaging.data.repository

import org.koin.ext.getFullName

/**
 * Fully qualified name of the repository class.
 */
val repositoryName: String = MessageLoggingRepository::class.getFullName()
