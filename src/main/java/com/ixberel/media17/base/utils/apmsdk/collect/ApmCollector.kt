/*
 * Forwards tracking events to a DataDog Logger on a background coroutine scope. Each event gets
 * the process name and, if missing, the current time. Events that arrive before start() builds the
 * logger wait in a list guarded by its own lock, which start() and flush() drain. release()
 * cancels the scope, and once an ExceptionEvent is tracked every later event is dropped.
 */
package com.ixberel.media17.base.utils.apmsdk.collect

import android.content.Context
import com.datadog.android.log.Logger
import com.fenvolor.core.apmsdk.ITrackingCollector
import com.fenvolor.core.apmsdk.data.TrackingEvent
import com.fenvolor.core.apmsdk.exception.data.ExceptionEvent
import com.fenvolor.core.apmsdk.managementservice.IAPMClientSender
import com.fenvolor.core.apmsdk.utils.getCurrentProcessName
import com.fenvolor.core.utils.log.LogDog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ApmCollector constructor(context: Context, private val infoProvider: IApmInfoProvider?) : ITrackingCollector, KoinComponent {

    /**
     * Logs failures of the send coroutines instead of propagating them; under the SupervisorJob
     * one failed send leaves the scope and the other sends running.
     */
    private val exceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(coroutineContext: CoroutineContext, exception: Throwable) {
                LogDog.withTag("ApmCollector").info("Caught $exception")
            }
        }

    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val appName: String = context.getCurrentProcessName()

    @Volatile
    private var dataDogLogger: Logger? = null

    private val pendingEvents: MutableList<TrackingEvent> = mutableListOf()

    private val senderLazy = inject<IAPMClientSender>()

    fun start() {
        dataDogLogger = buildLogger()
        flushPending()
    }

    private fun buildLogger(): Logger {
        val logBuilder = Logger.Builder()
            .n(true)
            .l(true)
            .j(true)
            .i(true)
            .o(ApmConstant.APM)
            .m(ApmConstant.APM)
        val logger = logBuilder.a()
        // Custom info is attached to the logger once, at build time, with each value in string
        // form.
        infoProvider?.getCustomInfo()?.forEach { entry: Map.Entry<String, Any> ->
            logger.a(
                entry.key,
                entry.value.toString()
            )
        }
        return logger
    }

    /**
     * Flush all events in pending, once the DataDog logger has been built.
     */
    private fun flushPending() {
        scope.launch(exceptionHandler) {
            // Before start() this does nothing, and pending events wait for a later flush.
            if (dataDogLogger == null) return@launch
            synchronized(pendingEvents) {
                // The logger is set by now and never cleared, so each event is sent, not re-added;
                // the nested lock in sendToDataDog is the same reentrant monitor.
                pendingEvents.iterator().forEach { event -> sendToDataDog(event) }
                pendingEvents.clear()
            }
        }
    }

    // Without a logger yet, the event is kept in pending.
    private fun sendToDataDog(event: TrackingEvent) {
        val logDev = LogDog.withTag("ApmCollector")
        logDev.info("sendDataDogEvent, dataDogLogger:$dataDogLogger")
        // Fetched per event, so a user id that appears later is included in later events.
        val customInfo = infoProvider?.getCommonInfo() ?: mutableMapOf()
        synchronized(pendingEvents) {
            dataDogLogger?.let { logger ->
                logger.g(event.getData().toString(), null, customInfo)
            } ?: pendingEvents.add(event)
        }
    }

    private var stopped = false

    override fun flush() {
        flushPending()
    }

    fun release() {
        scope.cancel()
    }

    override fun track(event: TrackingEvent) {
        if (stopped) return

        event.putValue("psn", appName)
        if (!event.getData().has("tm")) {
            event.putValue("tm", System.currentTimeMillis())
        }

        scope.launch(exceptionHandler) {
            sendToDataDog(event)
        }

        // This exception event is still sent; only later ones are dropped.
        if (event is ExceptionEvent) {
            stopped = true
        }
    }

    companion object
}
