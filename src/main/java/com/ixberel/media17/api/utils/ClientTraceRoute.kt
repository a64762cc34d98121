/*
 * Runs at most one background traceroute at a time, gated by user settings.
 * checkTraceUserRouteEnable loads the interval and both flags from the user settings on an IO
 * coroutine and, if user tracing is on, traces the API host once at launch. getRoute gives out a
 * lazily created singleton only while user tracing is on, and its startTrace resolves the host,
 * runs the trace and logs the result.
 */
package com.ixberel.media17.api.utils

import android.net.Uri
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.NetworkUtils
import com.ixberel.media17.utils.ServerIp
import com.qiniu.android.netdiag.TraceRoute
import java.net.InetAddress
import java.net.SocketException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ClientTraceRoute private constructor() {
    companion object {

        @Volatile
        private var instance: ClientTraceRoute? = null
        /**
         * Minimum gap between trace starts; the user setting replaces the 30 s default.
         */
        private var timeoutMillis: Long = 30000L
        private var traceAllowed = false
        private var userTraceEnabled = false

        fun checkTraceUserRouteEnable(process: String) {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    timeoutMillis = Setting.getUserSetting().traceTimeoutMillis
                    userTraceEnabled = Setting.getUserSetting().isUserTraceEnabled
                    setTraceAllowed(Setting.getUserSetting().isTraceAllowed)
                    if (userTraceEnabled) {
                        getRoute()?.startTrace(
                            Uri.parse(ServerIp.getInstance().getApiUrl()).host.toString(), "init",
                            "App $process launch"
                        )
                    }
                } catch (e: Exception) {
                } catch (e: OutOfMemoryError) {
                }
            }
        }

        fun isTraceEnabled() = traceAllowed

        fun setTraceAllowed(allowed: Boolean) {
            traceAllowed = allowed
        }

        fun getRoute(): ClientTraceRoute? {
            var route = instance
            // Returns null whenever user tracing is off, even if the instance already exists.
            if (!userTraceEnabled) return null
            route?.let { return it }
            // Double-checked creation so that concurrent callers share one instance.
            synchronized(this) {
                if (instance == null) {
                    instance = ClientTraceRoute()
                }
                return instance
            }
        }
    }

    @Volatile
    private var last: Long = 0

    private var traceJob: Job? = null

    fun startTrace(host: String, url: String, from: String) {
        // Only one trace at a time, and no more often than the configured interval
        if (traceJob != null || System.currentTimeMillis() - last < timeoutMillis) {
            return
        }

        // Started lazily so that traceJob is assigned before the body runs; otherwise the callback
        // or a catch could clear it first, and the leftover job would block every later trace.
        traceJob = GlobalScope.launch(Dispatchers.IO, start = CoroutineStart.LAZY) {
            try {
                // Stamped when the trace starts, not when it ends. With the 30000 ms default, a
                // trace started at t=0 blocks calls until t=30000, even if it has already
                // finished.
                last = System.currentTimeMillis()
                val address = InetAddress.getByName(host).hostAddress
                NetworkUtils.traceRoute(address
                ) { result: TraceRoute.Result ->
                    Logs.e(
                        SocketException(
                            "$from: $url, ${result.c()}"))
                    // Clearing the job lets the next call that passes the interval check start a
                    // new trace.
                    traceJob = null
                }
            } catch (e: Exception) {
                traceJob = null
            } catch (e: OutOfMemoryError) {
                traceJob = null
            }
        }
        traceJob?.start()
    }
}
