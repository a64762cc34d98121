/*
 * Lets WorkManager create MessagingStatsLogUploadWorker with a repository injected by Koin,
 * because that worker's constructor needs an argument WorkManager can't supply.
 */
package com.fenvolor.biz.messaging.data.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.fenvolor.biz.messaging.data.repository.MessageLoggingRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.ext.getFullName

internal class MessagingStatsLogUploadWorkerFactory : WorkerFactory(), KoinComponent {

    /**
     * Resolved lazily on first use inside createWorker, so Koin must be started before WorkManager
     * asks for this worker.
     */
    private val repository by inject<MessageLoggingRepository>()

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        // Matching is by fully qualified class name. Any other name returns null, which tells
        // WorkManager to fall back to its default worker construction.
        return when (workerClassName) {
            MessagingStatsLogUploadWorker::class.getFullName() -> {
                MessagingStatsLogUploadWorker(
                    appContext,
                    workerParameters,
                    repository
                )
            }
            else -> null
        }
    }
}
