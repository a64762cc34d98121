/*
 * On API 28 and above, installs StrictMode thread and VM policies whose violations go to penalty
 * listeners on dedicated executors. Each violation is dispatched as a StrictModeEvent tagged
 * "threadPolicy" or "vmPolicy" unless its top stack frame matches an ignored package name. attach
 * may be called again: it builds new listeners and executors, and it shuts down the previous
 * executors only after the new policies are set. stop resets both policies to LAX and releases the
 * listeners and executors.
 */
package com.fenvolor.core.apmsdk.stritmode

import android.content.Context
import android.os.Build
import android.os.StrictMode
import android.os.StrictMode.OnThreadViolationListener
import android.os.StrictMode.OnVmViolationListener
import com.fenvolor.core.apmsdk.TrackingStrategy
import com.fenvolor.core.apmsdk.stritmode.data.StrictModeEvent
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StrictModeTrackingStrategy(
    vararg private val ignoredPackageNames: String
) : TrackingStrategy() {

    var threadViolationListener: OnThreadViolationListener? = null
        private set
    var vmViolationListener: OnVmViolationListener? = null
        private set

    private var threadExecutor: ExecutorService? = null
    private var vmExecutor: ExecutorService? = null

    /**
     * Matches by substring against the string form of the top frame only, so a violation whose
     * ignored code sits deeper in the stack is still reported. An empty stack or an empty ignore
     * list gives false.
     */
    private fun isIgnored(stackTrace: Array<StackTraceElement>): Boolean {
        for (ip in ignoredPackageNames) {
            if (stackTrace.firstOrNull()?.toString()?.contains(ip) == true) {
                return true
            }
        }
        return false
    }

    override fun attach(context: Context?) {
        // Violation listeners and penaltyListener exist only from API 28, so below it attach does
        // nothing.
        if (Build.VERSION.SDK_INT >= 28) {
            val previousThreadExecutor = threadExecutor
            val previousVmExecutor = vmExecutor
            threadViolationListener = OnThreadViolationListener { violation ->
                if (!isIgnored(violation.stackTrace)) {
                    dispatchEvent(StrictModeEvent(violation.stackTraceToString(), "threadPolicy"))
                }
            }

            vmViolationListener = OnVmViolationListener { violation ->
                if (!isIgnored(violation.stackTrace)) {
                    dispatchEvent(StrictModeEvent(violation.stackTraceToString(), "vmPolicy"))
                }
            }

            val threadPolicyBuilder = StrictMode.ThreadPolicy.Builder()
                .detectCustomSlowCalls()
                .detectUnbufferedIo()
                .detectNetwork()
            threadViolationListener?.let {
                val executor = Executors.newCachedThreadPool()
                threadExecutor = executor
                threadPolicyBuilder.penaltyListener(executor, it)
            }
            val threadPolicy = threadPolicyBuilder.build()

            val vmPolicyBuilder = StrictMode.VmPolicy.Builder()
                .detectAll()
            vmViolationListener?.let {
                val executor = Executors.newSingleThreadExecutor()
                vmExecutor = executor
                vmPolicyBuilder.penaltyListener(executor, it)
            }
            val vmPolicy = vmPolicyBuilder.build()

            // The thread policy applies only to the thread that calls attach.
            StrictMode.setThreadPolicy(threadPolicy)
            StrictMode.setVmPolicy(vmPolicy)
            // The old executors are shut down after the new policies have replaced the old ones,
            // so the old policy is not left pointing at a stopped executor.
            previousThreadExecutor?.shutdown()
            previousVmExecutor?.shutdown()
        }
    }

    override fun stop(context: Context?) {
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX)
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX)
        threadViolationListener = null
        vmViolationListener = null
        threadExecutor?.shutdown()
        threadExecutor = null
        vmExecutor?.shutdown()
        vmExecutor = null
    }
}
