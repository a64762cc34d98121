/*
 * Wraps the previous uncaught-exception handler so crashes are logged and classified before being
 * passed on. A full SQLite database is handled first and returns early. Otherwise the handler
 * walks each throwable's cause chain to tell out-of-memory, stack overflow and other crashes
 * apart, and reports them through StreamerUtils depending on process and live state. When
 * ForceCloseEventHelper allows it, a force-finish lifecycle event is built and flushed. The
 * wrapped handler, if any, is always called last on this path.
 */
package com.ixberel.media17

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteFullException
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.generic.extensions.removeTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.utils.StreamerUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.ForceCloseEventHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

// A wrapper class for reporting crash when app is killed
class DefaultExceptionHandler(
    private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler, KoinComponent {

    /**
     * Resolved from Koin on the first getContext call, not at construction.
     */
    private val contextLazy = inject<Context>()

    fun getContext(): Context {
        return contextLazy.value
    }

    override fun uncaughtException(thread: Thread, e: Throwable) {
        LogDog.getInstance().logThrowable(e)

        // A full SQLite disk is broadcast, so the screen shown offers its restart dialog. On the
        // main thread, whose looper is dead and cannot show it, it also goes to the default
        // handler. No force-finish event is logged.
        if (isSqliteFull(e)) {
            val sqliteFullIntent = Intent("ACTION_SQLITE_DISK_FULL")
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(sqliteFullIntent)
            if (thread == Looper.getMainLooper().thread) {
                defaultHandler?.uncaughtException(thread, e)
            }
            return
        }

        // Root cause: isOutOfMemory, isStackOverflow
        if (isOutOfMemory(e)) {
            // Memory errors are reported only outside the main process while streaming.
            if (!Story17Application.isMainProcess && StreamerUtils.isLive()) {
                StreamerUtils.reportOutOfMemory(e)
            }
        } else if (isStackOverflow(e)) {
            if (!Story17Application.isMainProcess && StreamerUtils.isLive()) {
                // A stack overflow is reported under the same status as running out of memory.
                StreamerUtils.reportOutOfMemory(e) // use the same status "out-of-memory"
            }
        } else {
            // Other crashes are reported whenever a stream is live, in any process.
            if (StreamerUtils.isLive()) {
                StreamerUtils.reportCrash(e)
            }
        }

        if (ForceCloseEventHelper.isSupportedVersion()) {
            // Marking LogEvent initialized before building the tag lets the event be recorded even
            // if the crash came early. Flushing happens before delegation, while the process still
            // runs.
            LogEvent.markInitialized()
            reportForceFinish()
            LogEvent.flush()
        }

        // A null wrapped handler means nothing further runs after logging.
        defaultHandler?.uncaughtException(thread, e)
    }

    private fun reportForceFinish() {
        GenericLogEventTag.TagBuilder("app_lifecycle_event-force_finish")
            .keyword("1155f7c7-6295-4665-8513-6ee96d4dcd0a")
            .prefix("none")
            .component(ComponentType.CLOSE_BY.value, "crash")
            .build().removeTag()
    }

    /**
     * Recurses down the cause chain. A RuntimeException caused by an OutOfMemoryError returns
     * true. A chain with no such error ends at a null cause and returns false. Because this check
     * runs first, a chain holding both error types counts as out-of-memory.
     */
    private fun isOutOfMemory(e: Throwable): Boolean {
        return when (e) {
            is OutOfMemoryError -> true
            else -> {
                val nexCause = e.cause
                nexCause?.let { isOutOfMemory(it) } ?: false
            }
        }
    }

    private fun isStackOverflow(e: Throwable): Boolean {
        return when (e) {
            is StackOverflowError -> true
            else -> {
                val nexCause = e.cause
                nexCause?.let { isStackOverflow(it) } ?: false
            }
        }
    }

    private fun isSqliteFull(e: Throwable): Boolean {
        return when (e) {
            is SQLiteFullException -> true
            else -> {
                val nexCause = e.cause
                nexCause?.let { isSqliteFull(it) } ?: false
            }
        }
    }
}
