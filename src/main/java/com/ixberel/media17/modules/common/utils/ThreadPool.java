/*
 * Exposes one shared executor built by ExecutorFactory.createExecutor.
 */
package com.ixberel.media17.modules.common.utils;

import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPool {

    /**
     * The holder class defers building the executor until the first getExecutor call, and class
     * initialisation runs it only once.
     */
    private static class ThreadPoolHolder {

        private static final ThreadPoolExecutor executor = ExecutorFactory.createExecutor();

    }

    private ThreadPool() {
        // no instance
    }

    public static ThreadPoolExecutor getExecutor() {
        return ThreadPoolHolder.executor;
    }
}
