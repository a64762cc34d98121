/*
 * Holds blocks until markReady, then runs them in queue order, one at a time, inside the coroutine
 * scope. The draining flag keeps a single drain coroutine at work. After each block it clears the
 * flag and calls itself for the next. A block that throws is logged and does not stop the queue.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter

import com.fenvolor.core.utils.log.LogDog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicBoolean

internal class PendingTask(
    private val scope: CoroutineScope
) {

    private val pendingTasks = ConcurrentLinkedDeque<RunnableWrapper>()
    private var ready = false
    private val draining = AtomicBoolean(false)

    private fun executePendingTasks() {
        if (!ready || pendingTasks.isEmpty()) return
        // compareAndSet lets only one caller start a drain when several queue blocks at once.
        if (!draining.compareAndSet(false, true)) return

        scope.launch {
            try {
                pendingTasks.pop().run()
            } catch (e: Throwable) {
                LogDog.e(e)
            }
            // The flag must be cleared before the recursive call, or that call would return
            // without taking the next block.
            draining.set(false)
            executePendingTasks()
        }
    }

    fun runOrQueue(block: () -> Unit) {
        // Once ready and nothing is pending, a block runs at once on the calling thread, not in scope.
        if (ready && !draining.get() && pendingTasks.isEmpty()) {
            block()
        } else {
            pendingTasks.add(RunnableWrapper(block))
            executePendingTasks()
        }
    }

    fun markReady() {
        ready = true
        executePendingTasks()
    }

    private class RunnableWrapper(
        private val block: () -> Unit
    ) : Runnable {

        override fun run() {
            block()
        }
    }
}
