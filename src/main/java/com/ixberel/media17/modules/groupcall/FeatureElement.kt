/*
 * Base for group-call feature parts: each instance owns a coroutine scope tied to the given parent
 * job, and cancel ends that scope.
 */
package com.ixberel.media17.modules.groupcall

import androidx.annotation.CallSuper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class FeatureElement(job: Job = Job()) {
    /**
     * SupervisorJob(job) makes this scope a child of job, so cancelling the parent also cancels
     * it.
     */
    private val scope = CoroutineScope(SupervisorJob(job))

    abstract fun bindConfig(config: Config)

    @CallSuper
    open fun cancel() {
        scope.cancel()
    }

    open class Config
}
