/*
 * A ThreadPoolExecutor whose workers can be held back before each task while the pool is paused.
 * pause and resume flip a volatile flag while holding a ReentrantLock. beforeExecute runs on the
 * worker just before its task and waits on the lock's condition until resume signals all waiters.
 */
package com.ixberel.media17.modules.common.utils

import android.os.Looper
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

open class Media17ThreadPool(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit?,
    workQueue: BlockingQueue<Runnable?>?
) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue) {
    private val lock: ReentrantLock = ReentrantLock()
    private val condition: Condition = lock.newCondition()
    @Volatile
    private var isPaused = false

    public override fun beforeExecute(t: Thread, r: Runnable) {
        lock.lock()
        super.beforeExecute(t, r)
        try {
            // await releases the lock while waiting, so resume can take it; the 10 ms sleep
            // happens with the lock held. On interruption the exception is logged, the lock is
            // released and the task still runs.
            while (isPaused) {
                sleep2(10)
                condition.await()
            }
        } catch (e: InterruptedException) {
            LogDog.logThrowable(e)
        } finally {
            lock.unlock()
        }
    }

    fun isPaused(): Boolean {
        return this.isPaused
    }

    fun pause() {
        // The unlocked check of the volatile flag skips taking the lock when the pool is already
        // in the wanted state.
        if (!this.isPaused) {
            lock.lock()
            isPaused = true
            lock.unlock()
        }
    }

    fun resume() {
        if (this.isPaused) {
            lock.lock()
            isPaused = false
            condition.signalAll()
            lock.unlock()
        }
    }

    companion object {
        private fun sleep(sleepTime: Long) = Thread.sleep(sleepTime)
    }


    // In strict mode, sleeping on the main thread is treated as an error
    private fun sleep2(sleepTime: Long) {
        // With STRICT_MODE on, a call from the main thread throws instead of sleeping.
        if (BuildConfig.STRICT_MODE && Thread.currentThread() == Looper.getMainLooper().thread) {
            throw RuntimeException("sleep in main thread!!")
        }
        sleep(sleepTime)
    }

}
