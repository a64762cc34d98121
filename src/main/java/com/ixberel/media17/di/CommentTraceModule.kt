/*
 * Registers a Koin factory that returns a new MessagingStatsLogUploadWorkerFactory each time it is
 * resolved.
 */
package com.ixberel.media17.di

import com.fenvolor.biz.messaging.data.worker.MessagingStatsLogUploadWorkerFactory
import org.koin.dsl.module

val commentTraceModule = module {
    factory { MessagingStatsLogUploadWorkerFactory() }
}
