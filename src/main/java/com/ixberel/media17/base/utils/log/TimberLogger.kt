/*
 * Adapts ILog onto Timber. Each level method checks its priority against minLevel, then forwards
 * the message or throwable to the Timber call of that level. The tag is a per-thread tag from
 * withTag, used once, or else the calling file's name.
 */
package com.ixberel.media17.base.utils.log

import android.util.Log
import com.fenvolor.core.utils.log.ILog
import timber.log.Timber

class TimberLogger : ILog {

    private var minLevel: Int = Log.VERBOSE
    private val threadTag = ThreadLocal<String>()

    /**
     * Raises minLevel to Log.ASSERT (7), so ERROR (6), WARN, INFO and DEBUG all fail isLoggable.
     */
    init {
        minLevel = Log.ASSERT
    }
    override fun error(msg: String?, vararg args: Any?) {
        if (!isLoggable(Log.ERROR)) return
        Timber.tag(resolveTag()).e(msg, *args)
    }
    override fun logThrowable(throwable: Throwable?) {
        if (!isLoggable(Log.ERROR)) return
        Timber.tag(resolveTag()).e(throwable)
    }

    override fun warnThrowable(throwable: Throwable?) {
        if (!isLoggable(Log.WARN)) return
        Timber.tag(resolveTag()).w(throwable)
    }

    override fun errorThrowable(throwable: Throwable?) {
        if (!isLoggable(Log.ERROR)) return
        Timber.tag(resolveTag()).e(throwable)
    }

    override fun debug(msg: String?, vararg args: Any?) {
        if (!isLoggable(Log.DEBUG)) return
        Timber.tag(resolveTag()).d(msg, *args)
    }

    override fun info(msg: String?, vararg args: Any?) {
        if (!isLoggable(Log.INFO)) return
        Timber.tag(resolveTag()).i(msg, *args)
    }

    override fun warn(msg: String?, vararg args: Any?) {
        if (!isLoggable(Log.WARN)) return
        Timber.tag(resolveTag()).w(msg, *args)
    }

    /**
     * The tag holds only for the calling thread until the next resolveTag clears it; a call that
     * isLoggable drops leaves it set.
     */
    override fun withTag(tag: String): ILog {
        threadTag.set(tag)
        return this
    }

    override fun logThrowableMessage(throwable: Throwable?, msg: String?, vararg args: Any?) {
        if (!isLoggable(Log.ERROR)) return
        Timber.tag(resolveTag()).e(throwable, msg, *args)
    }

    /**
     * Strips the text after the last dot, e.g. "GiftLogic.kt" gives "GiftLogic"; a null name or
     * one with no dot gives "".
     */
    private fun fileBaseName(element: StackTraceElement): String {
        return element.fileName?.let {
            it.lastIndexOf('.').takeIf { index -> index > -1 }?.let { index ->
                it.substring(0, index)
            }
        } ?: ""
    }

    /**
     * Extract the tag which should be used for the log statement.
     */
    private fun resolveTag(): String {
        threadTag.get()?.let {
            threadTag.remove()
            return it
        }
        // With resolveTag as frame 0 and the logging method as frame 1, frame 3 names the tag;
        // three or fewer frames throw.
        val stackTrace: Array<StackTraceElement> = Throwable().stackTrace
        if (stackTrace.size <= 3) {
            throw IllegalStateException("Synthetic stacktrace didn't have enough elements: are you using proguard?")
        }
        val element: StackTraceElement = stackTrace[3]
        return fileBaseName(element)
    }

    private fun isLoggable(priority: Int): Boolean {
        return priority >= minLevel
    }

    companion object
}
