package com.ixberel.media17.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main looper, now or after a delay; cancelAll drops every task still pending.
 */
public class DelayedTask {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    public void cancelAll() {
        handler.removeCallbacksAndMessages(null);
    }
}
