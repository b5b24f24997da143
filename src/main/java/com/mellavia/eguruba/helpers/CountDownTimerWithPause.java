/*
 * Counts down to a fixed end time measured on SystemClock.elapsedRealtime, through one Runnable
 * posted to a main-looper Handler. It delivers onTick about every countDownInterval and onFinish
 * once the end has passed. start, cancel, pause and resume all lock this object and then remove or
 * post that Runnable. The Runnable re-checks running and paused under the same lock, so a stale
 * post does nothing. pause stores the remaining time and resume turns it into a new end time, so
 * paused time is not counted.
 */
package com.mellavia.eguruba.helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer that can also be paused and resumed. onTick and
 * onFinish always run on the main thread.
 */
public abstract class CountDownTimerWithPause {

    /**
     * The full length of the countdown, reused by every start.
     */
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Elapsed-realtime moment the countdown ends; only meaningful while running.
    private long stopTimeInFuture;
    // Time left when paused.
    private long pauseTimeRemaining;
    private boolean running = false;
    private boolean paused = false;

    public CountDownTimerWithPause(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts from the full time, ticking at once.
     */
    public synchronized CountDownTimerWithPause start() {
        // Removing any pending tick first keeps a restart from leaving two chains of ticks
        // running.
        handler.removeCallbacks(tick);
        paused = false;
        running = true;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    /**
     * Stops for good; no more onTick or onFinish calls.
     */
    public synchronized void cancel() {
        handler.removeCallbacks(tick);
        running = false;
        paused = false;
    }

    /**
     * Keeps the time left. Does nothing unless the timer is running.
     */
    public synchronized void pause() {
        if (!running || paused)
            return;
        // Clamped at zero. For example, pausing 30 ms after the end time, before the last tick has
        // run, stores 0, and resume then finishes at once.
        pauseTimeRemaining = stopTimeInFuture - SystemClock.elapsedRealtime();
        if (pauseTimeRemaining < 0)
            pauseTimeRemaining = 0;
        paused = true;
        handler.removeCallbacks(tick);
    }

    /**
     * Goes on from the time kept by pause. Does nothing unless the timer is paused.
     */
    public synchronized void resume() {
        if (!running || !paused)
            return;
        paused = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + pauseTimeRemaining;
        // The post runs without delay; if at least one interval is left, it calls onTick straight
        // away with the restored remaining time.
        handler.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimerWithPause.this) {
                if (!running || paused)
                    return;
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    // onFinish runs inside the lock with running already false, so a start called
                    // from onFinish begins a fresh countdown.
                    running = false;
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    // Less than one interval left: no tick, just wait for the end.
                    handler.postDelayed(this, millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // onTick may have cancelled or paused the timer.
                    if (!running || paused)
                        return;
                    // Takes the time spent in onTick into account; skips intervals if it ran
                    // longer than one.
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                    // For example, with an interval of 1000 and an onTick that took 2300 ms, delay
                    // starts at -1300, then becomes -300, then 700. The next tick therefore lands
                    // on the next interval boundary.
                    while (delay < 0)
                        delay += countDownInterval;
                    handler.postDelayed(this, delay);
                }
            }
        }
    };
}
