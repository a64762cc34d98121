package com.ixberel.media17.modules.groupcall.ui.view

import androidx.annotation.CallSuper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class ViewElement(job: Job = Job()) {
    // Child failures don't cancel the scope; it is bound to the given parent job
    protected val scope = CoroutineScope(SupervisorJob(job) + Dispatchers.Main)

    abstract fun bind(config: Config)

    /**
     * Subclasses must call super after releasing their own resources. Cancelling the scope stops
     * every coroutine this element launched.
     */
    @CallSuper
    open fun release() {
        scope.cancel()
    }

    open class Config
}
