/*
 * Counts down a fixed duration on a daemon Timer thread, calling onTick at a fixed rate and
 * onFinish at the end. The remaining time comes from each run's scheduled time minus the first
 * run's scheduled time, not from counting ticks, so late runs do not add drift. start must be
 * called once to schedule the single task built in the constructor.
 */
package com.ixberel.media17.timer;

import java.util.Timer;
import java.util.TimerTask;

public abstract class PreciseCountdown extends Timer {
    private long lastTick = -1;
    private boolean paused = false;
    private boolean stopped = false;
    private boolean started = false;

    private long initialDelay;
    private long period;
    private long duration;

    private TimerTask task;


    /**
     * @param duration total time in mills
     * @param period  count down interval in mills
     */
    public PreciseCountdown(long duration, long period) {
        this(duration, period, 0);
    }

    public PreciseCountdown(long duration, long period, long initialDelay) {
        // The second argument makes the timer thread a daemon, so it does not keep the process
        // alive.
        super("PreciseCountdown", true);
        this.initialDelay = initialDelay;
        this.period = period;
        this.duration = duration;
        this.task = createTask(duration);
    }

    private TimerTask createTask(final long duration) {
        return new TimerTask() {
            @Override
            public void run() {
                long time;

                // The first run records its scheduled time as the baseline and reports the full
                // duration.
                if (lastTick < 0 || paused) {
                    // first tick or resume from previous pause
                    lastTick = scheduledExecutionTime();
                    time = duration;
                    paused = false;
                } else {
                    // normal ticks
                    long tickTime = scheduledExecutionTime();
                    long gap = tickTime - lastTick;
                    // For duration 3000 and period 1000, ticks report 3000, 2000 and 1000; at 3000
                    // ms the gap gives 0, so onFinish runs and onTick never receives 0.
                    time = duration - gap;
                    if (time <= 0) {
                        // tick finished
                        task.cancel();
                        lastTick = -1;
                        onFinish();
                        return;
                    }
                }

                onTick(time);
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void start() {
        started = true;
        // The task is scheduled only once; calling start a second time makes Timer throw
        // IllegalStateException because the task is already scheduled.
        scheduleAtFixedRate(task, initialDelay, period);
    }
}
