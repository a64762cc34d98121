/*
 * Gives each controller a coroutine scope whose SupervisorJob is a child of the given job, so one
 * failed child coroutine does not cancel its siblings.
 */
package com.ixberel.media17.modules.groupcall.controller

import androidx.annotation.CallSuper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class BaseController(job: Job = Job()) {

    protected val scope: CoroutineScope =
        CoroutineScope(SupervisorJob(job))

    @CallSuper
    open fun cancel() {
        scope.cancel()
    }
}
