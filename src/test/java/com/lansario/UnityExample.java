package com.lansario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.lansario.utilities.Utilties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Stand-in for a Unity game's C# scripts: Robolectric is the Android host (it creates
 * AarApplication from the manifest) and this calls the Java API as a game's script does.
 * Not a test: run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void play() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // On a scene load
        UnityInitializer unity = UnityInitializer.getInstance(activity);
        // Order as a game calls it on a scene load.
        unity.CurrentLoadedScene(activity, "Menu", "Single", "Menu");
        unity.SetHandler(activity);
        // Prints false when the package is not licensed.
        System.out.println("Crash handler installed (only for licensed packages): "
                + (Thread.getDefaultUncaughtExceptionHandler() instanceof MyExceptionHandler));

        unity.updateWaitTime(5000);
        System.out.println("updateWaitTime(5000) done");

        // Cancelled at 1000 ms; idling 3000 ms more passes the original 3000 ms deadline, so the
        // kill line should print false.
        unity.ReadyToClose(activity, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        unity.CancelToClose(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        System.out.println("ReadyToClose(3000) cancelled after 1000 ms, process killed: "
                + ShadowProcess.wasKilled(Process.myPid()));

        // Sends log output to the console so CrashCatch's log lines show up.
        ShadowLog.stream = System.out;
        System.out.println("CrashCatch logs:");
        unity.CrashCatch(activity);

        Utilties utilties = Utilties.getInstance(activity);
        // Reflects the connectivity Robolectric reports, not a real network.
        System.out.println("IsConnected: " + utilties.IsConnected());
        utilties.ShowToast("Level complete");
        System.out.println("ShowToast shows: " + ShadowToast.getTextOfLatestToast());
    }
}
