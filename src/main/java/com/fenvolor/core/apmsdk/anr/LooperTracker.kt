/*
 * Hooks the main looper's message logging to record how long each message dispatch takes and where
 * the main thread is while it runs. A line starting with ">>>" opens a record with its uptime
 * start time, adds it to a bounded history list, and launches a Default-dispatcher coroutine that
 * snapshots the main thread stack every looperSampleRate milliseconds. A matching "<<<" line
 * cancels that sampler, stamps the end label and time, and passes the record's text to the
 * listener when a positive timeout is exceeded. start must run first to set the timeout and
 * listener and install the logging, and stop removes the logging and closes an unfinished record.
 */
package com.fenvolor.core.apmsdk.anr

import android.os.Looper
import android.os.SystemClock
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.util.LinkedList

/**
 * Samples the main thread stack trace while each main looper message
 * is dispatched
 */
internal class LooperTracker(
    private val looperSampleRate: Long,
    private val maxTrackMessages: Int
) {
    /**
     * Receives the full text of a record whose dispatch took longer than the timeout given to
     * start.
     */
    interface MessageTimeoutListener {
        fun onMessageTimeout(messageStackTrace: String)
    }

    /**
     * SupervisorJob keeps a cancelled or failed sampler from cancelling the scope, so later
     * launches still run, and Default keeps sampling off the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Shared between the main thread writing in onMessageLogged and any thread reading in
     * dumpMessages, so every access synchronizes on the list itself.
     */
    private val messages = LinkedList<MessageHandleData>()
    private var currentMessage: MessageHandleData? = null
    private var tracking = false
    /**
     * Tracks the list size outside the lock so the trim check in onMessageLogged can read it
     * without synchronizing.
     */
    private var messageCount = 0
    /**
     * Zero turns off timeout reporting.
     */
    private var timeoutMillis = 0L
    private var timeoutListener: MessageTimeoutListener? = null
    private var catchJob: Job? = null

    /**
     * Reads the main thread's stack from whatever thread calls it, so a sampler can see what a
     * long dispatch is doing.
     */
    @WorkerThread
    private fun getMainThreadStackTrace(): Array<StackTraceElement> {
        return Looper.getMainLooper().thread.stackTrace
    }

    /**
     * Clears earlier samples so the record holds only stacks taken during this dispatch.
     */
    private fun startCatchMainLooper(sleepTime: Long, msg: MessageHandleData) {
        msg.setStackTrace(null)
        // Only one sampler runs at a time. A message's sampler stops when its dispatch ends.
        catchJob?.cancel()
        catchJob = scope.launch {
            // Loop detection
            while (true) {
                // Checked at the top of each pass so a cancel stops the loop before another
                // snapshot is appended.
                ensureActive()
                val oldStack = msg.getStackTrace2()
                if (oldStack == null) {
                    msg.setStackTrace(getMainThreadStackTrace())
                } else {
                    // Appends rather than replaces: after two passes the array is the first stack,
                    // one "---" separator frame, then the second stack.
                    msg.setStackTrace(
                        oldStack + StackTraceElement("---", "---", "---", 0) + getMainThreadStackTrace()
                    )
                }
                // Cancellable wait, so a cancel during the sleep also ends the job.
                delay(sleepTime)
            }
        }
    }

    @AnyThread
    fun dumpMessages(): String {
        val sb = StringBuilder()
        val copyMessages = ArrayList<MessageHandleData>()
        synchronized(messages) {
            // the latest message has no samples yet, capture the current stack for it
            if (messages.size > 0 && messages.last.getStackTrace2() == null) {
                messages.last.setStackTrace(getMainThreadStackTrace())
            }
            // The list is copied under the lock and formatted outside it, so the main thread is
            // not blocked while strings are built.
            copyMessages.addAll(messages)
        }
        for (message in copyMessages) {
            sb.append(message)
            sb.append("\n")
        }
        return sb.toString()
    }

    /**
     * Invoked on the main thread with each dispatch log line; lines that match neither prefix only
     * reach the trim check.
     */
    private fun onMessageLogged(x: String?) {
        if (x != null && x.startsWith(">>>")) {
            // Set so a "<<<" line is handled only after a ">>>" seen by this tracker, ignoring a
            // finish line for a dispatch that began before logging was installed.
            tracking = true
            // log message start dispatch
            val messageData = MessageHandleData(x, SystemClock.uptimeMillis())
            synchronized(messages) {
                messages.addLast(messageData)
            }
            messageCount++
            startCatchMainLooper(looperSampleRate, messageData)
            currentMessage = messageData
        } else if (tracking && x != null && x.startsWith("<<<")) {
            // log message finish dispatch
            catchJob?.cancel()
            val messageData = currentMessage

            if (messageData != null) {
                messageData.setEndLabel(x)
                messageData.setEndTime(SystemClock.uptimeMillis())

                // report the message which dispatched timeout
                timeoutListener?.run {
                    if (timeoutMillis > 0L) {
                        // Strictly greater: with start 1000, end 1600 and timeout 500, 600 > 500
                        // is reported, while an elapsed time of exactly 500 is not.
                        val timeout = (messageData.getEndTime() - messageData.getStartTime()) > timeoutMillis
                        if (timeout) {
                            onMessageTimeout(messageData.toString())
                        }
                    }
                }
            }

            tracking = false
        }

        // Keeps the history at maxTrackMessages: with a limit of 100, the 101st start makes the
        // count 101, the oldest record is dropped and the count returns to 100.
        if (messageCount > maxTrackMessages) {
            synchronized(messages) {
                messages.removeFirst()
            }
            messageCount--
        }
    }

    fun installMessageLogging() {
        // Replaces any printer already set on the main looper.
        Looper.getMainLooper().setMessageLogging {
            onMessageLogged(it)
        }
    }

    /**
     * Starts tracking main looper messages and reports every message
     * whose dispatch takes longer than [timeout] to [listener].
     */
    fun start(timeout: Long, listener: MessageTimeoutListener?) {
        timeoutMillis = timeout
        timeoutListener = listener
        // Timeout and listener are stored before logging is installed so the first logged message
        // already sees them.
        installMessageLogging()
    }

    /**
     * Stops tracking and marks an unfinished current message as ended
     * by the app going to background.
     */
    @MainThread
    fun stop() {
        catchJob?.cancel()
        Looper.getMainLooper().setMessageLogging(null)
        val messageData = currentMessage
        // An end time of zero means no "<<<" line arrived; a null current message makes the
        // comparison false, so nothing is changed.
        if (messageData?.getEndTime() == 0L) {
            messageData.setEndLabel("app goes to background")
            messageData.setEndTime(SystemClock.uptimeMillis())
        }
        tracking = false
        timeoutMillis = 0L
        timeoutListener = null
    }

    /**
     * One dispatch: labels taken from the start and finish log lines, uptime timestamps, and the
     * accumulated stack samples.
     */
    internal class MessageHandleData(
        private val startLabel: String,
        private val startTime: Long,
        private var endLabel: String = "",
        private var endTime: Long = 0,
        private var stackTrace: Array<StackTraceElement>? = null
    ) {
        fun setEndLabel(endLabel: String) {
            this.endLabel = endLabel
        }

        fun setEndTime(endTime: Long) {
            this.endTime = endTime
        }

        fun setStackTrace(stackTrace: Array<StackTraceElement>?) {
            this.stackTrace = stackTrace
        }

        fun getStartTime(): Long {
            return startTime
        }

        fun getEndTime(): Long {
            return endTime
        }

        fun getStackTrace2(): Array<StackTraceElement>? {
            return stackTrace
        }

        override fun toString(): String {
            val sb = StringBuilder()
            // An end time of zero means the dispatch never finished, so the elapsed time is
            // measured up to now instead.
            if (endTime > 0L) {
                sb.append("complete time:" + (endTime - startTime) + "\n")
            } else {
                sb.append(
                    "not complete or app into background, calculate spent time:" +
                        (SystemClock.uptimeMillis() - startTime) + "\n"
                )
            }
            sb.append("start:$startLabel\n")
            sb.append("end:$endLabel\n")
            sb.append("callstack:\n")

            stackTrace?.run {
                for (trace in this) {
                    sb.append(trace)
                    sb.append("\n")
                }
            }

            return sb.toString()
        }
    }
}
