/*
 * Creates the shared thread pool, with one core thread per available processor and idle threads
 * ending after 60 seconds.
 */
package com.ixberel.media17.modules.common.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ExecutorFactory {
    static ThreadPoolExecutor createExecutor() {
        int nCPUCount = Runtime.getRuntime().availableProcessors();
        int core = nCPUCount;
        int max = 2 * nCPUCount;
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
                core,
                max,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Core threads may also time out, so an idle pool shrinks to zero. One core thread is
        // started right away.
        threadPool.allowCoreThreadTimeOut(true);
        threadPool.prestartCoreThread();

        return threadPool;
    }
}
