/*
 * Checks that once MyExceptionHandler is installed, an exception escaping any thread leads to the
 * process being killed, which Robolectric's process shadow records instead of carrying out.
 */
package com.lansario;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MyExceptionHandlerTest {

    /**
     * Captured at construction and restored after each test, so the installed handler does not
     * reach later tests.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void uncaughtExceptionEndsTheProcess() throws Exception {
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        MyExceptionHandler.setHandler(RuntimeEnvironment.getApplication());

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new RuntimeException("aaaBoom");
            }
        });
        thread.start();
        // Joining waits until the handler has run for the thrown exception.
        thread.join();

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
