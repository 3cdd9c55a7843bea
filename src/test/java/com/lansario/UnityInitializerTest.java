/*
 * Exercises UnityInitializer against a Robolectric activity: the stored first-boot flag, the crash
 * handler left uninstalled, a delayed process kill that can be cancelled, and the two deliberate
 * faults.
 */
package com.lansario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.lansario.pref.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnityInitializerTest {

    /**
     * JUnit builds a fresh instance per test, so each test gets its own activity and
     * UnityInitializer lookup.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final UnityInitializer unity = UnityInitializer.getInstance(activity);

    @Test
    public void startMarksTheFirstBootAndStopsAtTheLicenceCheck() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AarApplication);
        // 1 is the fallback passed to the read, so getting 2 shows a value was already stored
        // before the test body ran.
        assertEquals(2, AppPreferences.getInstance(activity).getInt("isFirstBoot", 1));
        unity.SetHandler(activity);
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof MyExceptionHandler);
    }

    @Test
    public void readyToCloseEndsTheProcessUnlessCancelled() {
        unity.ReadyToClose(activity, 1000);
        // Cancelling before the looper moves means the kill never runs, even after two seconds.
        unity.CancelToClose(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        unity.ReadyToClose(activity, 1000);
        // 999 ms leaves the kill pending and one more ms fires it, so it is due at exactly the
        // requested 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void faultsOnPurpose() {
        unity.CrashCatch(activity);
        assertEquals("/ by zero", ShadowLog.getLogsForTag("aaaLansario").get(0).msg);

        RuntimeException crash = assertThrows(RuntimeException.class, () -> unity.Crash(activity));
        assertEquals("aaaBoom", crash.getMessage());
    }
}
