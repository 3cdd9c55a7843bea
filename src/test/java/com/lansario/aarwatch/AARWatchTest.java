/*
 * Runs AARWatch on a real thread against Robolectric's main looper, which only runs posted tasks
 * when a test idles it. Holding the test thread in a latch wait blocks the ticker and forces a
 * report, while idling in a loop lets the ticker run so nothing is reported. Latches hand each
 * callback's result back to the test thread.
 */
package com.lansario.aarwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AARWatchTest {

    /**
     * Written on the watch thread and read on the test thread; each latch opens on the first
     * callback.
     */
    private final AtomicReference<AARError> reported = new AtomicReference<>();
    private final CountDownLatch reportedLatch = new CountDownLatch(1);
    private final AtomicReference<InterruptedException> interrupted = new AtomicReference<>();
    private final CountDownLatch interruptedLatch = new CountDownLatch(1);

    /** Set up as UnityInitializer sets it up, with a shorter interval and wait time. */
    private AARWatch watch(final long waitTime) {
        // Example for a wait time of 600: the first 100 ms sleep leaves tick at 100 and the
        // interceptor asks for 500 more, after which tick 600 returns 0 and the report is sent.
        AARWatch watch = new AARWatch(100);
        watch.setReportAllThreads();
        // Keeps an attached debugger from turning the report into a silent skip.
        watch.setIgnoreDebugger(true);
        watch.setAARListener(new AARWatch.AARListener() {
            @Override
            public void onAppNotResponding(AARError error) {
                reported.set(error);
                reportedLatch.countDown();
            }
        });
        watch.setInterruptionListener(new AARWatch.InterruptionListener() {
            @Override
            public void onInterrupted(InterruptedException exception) {
                interrupted.set(exception);
                interruptedLatch.countDown();
            }
        });
        watch.setAARInterceptor(new AARWatch.AARInterceptor() {
            @Override
            public long intercept(long duration) {
                return waitTime - duration;
            }
        });
        return watch;
    }

    @Test
    public void blockedMainThreadIsReportedAfterTheWaitTime() throws Exception {
        AARWatch watch = watch(600);
        watch.start();
        // The test thread is the main thread: while it waits here, the tick cannot run.
        assertTrue(reportedLatch.await(5, TimeUnit.SECONDS));
        watch.interrupt();
        AARError error = reported.get();
        assertTrue(error.duration >= 600);
        assertTrue(error.getMessage().contains(String.valueOf(error.duration)));
        assertNotNull(error.getCause());
    }

    @Test
    public void watchWithOnlyAListenerStillReportsAndStopsCleanly() throws Exception {
        final AtomicReference<Throwable> uncaught = new AtomicReference<>();
        // With no interceptor, the report comes after the first 100 ms sleep; with no interruption
        // listener, the catch path must return without calling one.
        AARWatch watch = new AARWatch(100);
        watch.setAARListener(new AARWatch.AARListener() {
            @Override
            public void onAppNotResponding(AARError error) {
                reportedLatch.countDown();
            }
        });
        // Catches anything the watch thread throws, which must stay null.
        watch.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                uncaught.set(throwable);
            }
        });
        watch.start();
        assertTrue(reportedLatch.await(5, TimeUnit.SECONDS));
        // Waiting for TIMED_WAITING makes the interrupt land in the sleep, so that catch path is
        // the one taken.
        while (watch.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(1);
        }
        watch.interrupt();
        watch.join(5000);
        assertFalse(watch.isAlive());
        assertNull(uncaught.get());
    }

    @Test
    public void answeringMainThreadIsNeverReportedAndInterruptionIsPassedOn() throws Exception {
        AARWatch watch = watch(1000);
        watch.start();
        long end = System.currentTimeMillis() + 1500;
        // Idling every 10 ms runs each ticker long before the total nears 1000, so tick keeps
        // returning to 0.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(reported.get());
        watch.interrupt();
        assertTrue(interruptedLatch.await(5, TimeUnit.SECONDS));
        assertNotNull(interrupted.get());
        assertEquals(1, reportedLatch.getCount());
    }
}
