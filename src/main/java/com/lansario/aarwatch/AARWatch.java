/*
 * Detects a stalled main thread. This thread posts a reset task to the main looper, then sleeps
 * and adds each sleep to a running total, which the task clears to 0 when it runs. If the total is
 * still set after a sleep, an optional interceptor may ask for more wait; otherwise the listener
 * gets an AARError carrying the total. Nothing more is posted or reported until the main thread
 * runs that task.
 */
package com.lansario.aarwatch;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the main thread: a tick posted to it that does not run within the summed wait
 * is reported to the AARListener as an AARError.
 */
public class AARWatch extends Thread {

    public interface AARListener {
        void onAppNotResponding(AARError error);
    }

    public interface InterruptionListener {
        void onInterrupted(InterruptedException exception);
    }

    public interface AARInterceptor {
        /** Returns how many more ms to wait before reporting; 0 or less reports now. */
        long intercept(long duration);
    }

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final int timeoutInterval;

    private AARListener aarListener;
    private InterruptionListener interruptionListener;
    private AARInterceptor aarInterceptor;
    private boolean ignoreDebugger = false;
    private boolean reportAllThreads = false;

    /**
     * Milliseconds slept since the pending ticker was posted; 0 means the main thread has run it
     * and none is pending.
     */
    private volatile long tick = 0;
    /**
     * Set after a report or a debugger skip, so one stall is reported at most once.
     */
    private volatile boolean reported = false;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick = 0;
            reported = false;
        }
    };

    public AARWatch(int timeoutInterval) {
        super("|AAR-Watch|");
        this.timeoutInterval = timeoutInterval;
    }

    public void setAARListener(AARListener listener) {
        aarListener = listener;
    }

    public void setInterruptionListener(InterruptionListener listener) {
        interruptionListener = listener;
    }

    public void setAARInterceptor(AARInterceptor interceptor) {
        aarInterceptor = interceptor;
    }

    public void setIgnoreDebugger(boolean ignore) {
        ignoreDebugger = ignore;
    }

    public void setReportAllThreads() {
        reportAllThreads = true;
    }

    @Override
    public void run() {
        long interval = timeoutInterval;
        while (!isInterrupted()) {
            // Posting only when tick is 0 keeps at most one ticker queued.
            boolean post = tick == 0;
            tick += interval;
            if (post) {
                uiHandler.post(ticker);
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                if (interruptionListener != null) {
                    interruptionListener.onInterrupted(e);
                }
                return;
            }

            // An interceptor's extra wait lasts for a single sleep only.
            interval = timeoutInterval;
            if (tick == 0 || reported) {
                continue;
            }
            if (!ignoreDebugger && Debug.isDebuggerConnected()) {
                reported = true;
                continue;
            }
            // Example with a 100 ms interval and an interceptor returning 600 minus duration: tick
            // 100 gives 500 more, then tick 600 gives 0 and the report is sent.
            long more = aarInterceptor == null ? 0 : aarInterceptor.intercept(tick);
            if (more > 0) {
                interval = more;
                continue;
            }
            aarListener.onAppNotResponding(reportAllThreads
                    ? AARError.createWithThreads(tick, "", false)
                    : AARError.createForMainThread(tick));
            reported = true;
        }
    }
}
