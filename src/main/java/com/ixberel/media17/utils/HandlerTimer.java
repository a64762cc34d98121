/*
 * Posts one-off, delayed and repeating tasks on a main-looper Handler. stop() clears every pending
 * callback and drops the handler, after which every post method does nothing and postRepeating
 * returns null. Nothing sets running back to true, so a stopped timer cannot be restarted.
 */
package com.ixberel.media17.utils;

import android.os.Handler;
import android.os.Looper;

import com.fenvolor.core.utils.log.LogDog;

import java.lang.ref.WeakReference;

public class HandlerTimer {

    private Handler handler;
    private boolean running;

    public static class RepeatRunnable implements Runnable {
        /**
         * The weak reference keeps a pending repeat from holding the timer reachable; once the
         * timer is collected, the chain ends.
         */
        private final WeakReference<HandlerTimer> timerRef;
        Runnable task;
        long intervalMillis;

        public RepeatRunnable(HandlerTimer timer, Runnable task, long intervalMillis) {
            this.task = task;
            this.intervalMillis = intervalMillis;
            timerRef = new WeakReference<>(timer);
        }

        @Override
        public void run() {
            try {
                HandlerTimer timer = timerRef.get();
                if (timer != null) {
                    // The next run is posted only after the task finishes, so the interval counts
                    // from its end. If the task throws, the repost is skipped and the repetition
                    // ends.
                    task.run();
                    if (timer.running) {
                        timer.postDelayed(this, intervalMillis);
                    }
                }
            }catch (Exception e){
                LogDog.INSTANCE.logThrowable(e);
            }
        }
    }

    public HandlerTimer() {
        running = true;
        handler = new Handler(Looper.getMainLooper());
    }

    public void destroy() {
        stop();
    }

    public void post(Runnable task) {
        if (handler == null) return;

        handler.post(task);
    }

    public void postDelayed(Runnable task, long intervalMillis) {
        if (handler == null) return;

        handler.postDelayed(task, intervalMillis);
    }

    public void stop() {
        running = false;
        removeAllCallbacks();
        handler = null;
    }

    public RepeatRunnable postRepeating(Runnable task, long delayMillis, long intervalMillis) {
        if (handler == null) return null;

        RepeatRunnable rTask = new RepeatRunnable(this, task, intervalMillis);
        handler.postDelayed(rTask, delayMillis);
        return rTask;
    }

    public void removeCallback(Runnable task) {
        if (handler == null) return;

        handler.removeCallbacks(task);
    }

    public void removeAllCallbacks() {
        if (handler == null) return;

        handler.removeCallbacksAndMessages(null);
    }
}
