/*
 * Keeps one shared set of Firebase Performance traces for app start, home screen loading and
 * opening a live room. Callers reach them through the shared instance, which is built once under a
 * lock. The three nullable traces are created when the tracer is constructed, while the app-start
 * and home-fragment traces are created only on first access. Each clear call sets one nullable
 * trace to null, so its getter returns null afterwards and callers can tell that trace is
 * finished.
 */
package com.ixberel.media17.utils.performance

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import kotlin.jvm.JvmStatic

class FirebasePerformanceTracer {
    private val performance = FirebasePerformance.getInstance()
    /**
     * The JVM getter name is renamed so that this lazy property's generated getter does not clash
     * with the public getter of the same JVM signature below.
     */
    @get:JvmName("inHomeFragmentStartTraceLazy")
    private val inHomeFragmentStartTrace by lazy {
        performance.newTrace(FirebasePerformanceTraceName.IN_HOME_FRAGMENT_START)
    }
    @get:JvmName("appStartTraceLazy")
    private val appStartTrace by lazy { performance.newTrace(FirebasePerformanceTraceName.APP_START) }
    private var homeHotTrace: Trace? =
        performance.newTrace(FirebasePerformanceTraceName.HOME_HOT_V3_FULL_TRACE_NAME)
    private var apiToBindTrace: Trace? =
        performance.newTrace(FirebasePerformanceTraceName.HOME_HOT_V3_TRACE_NAME_API_TO_BIND)
    private var liveViewerTrace: Trace? =
        performance.newTrace(FirebasePerformanceTraceName.LIVE_VIEWER_TRACE_NAME_OPEN_TO_CALLBACK)

    fun getHomeHotTrace() = homeHotTrace
    fun getApiToBindTrace() = apiToBindTrace
    fun getLiveViewerTrace() = liveViewerTrace
    fun getInHomeFragmentStartTrace(): Trace = inHomeFragmentStartTrace
    /** The app-start trace, started when the main screen is created. */
    fun getAppStartTrace(): Trace = appStartTrace

    fun clearApiToBindTrace() {
        apiToBindTrace = null
    }

    fun clearHomeHotTrace() {
        homeHotTrace = null
    }

    fun clearLiveViewerTrace() {
        liveViewerTrace = null
    }

    companion object {
        @Volatile
        private var instance: FirebasePerformanceTracer? = null

        // Lazily created singleton, double-checked under the companion's lock
        @JvmStatic
        val sharedInstance: FirebasePerformanceTracer
            get() {
                return instance ?: synchronized(this) {
                    instance ?: FirebasePerformanceTracer().apply {
                        instance = this
                    }
                }
            }
    }
}
