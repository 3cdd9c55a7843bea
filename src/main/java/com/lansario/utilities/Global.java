/*
 * Static helpers that kill the running process by its own pid and write debug-level log lines,
 * with the one-argument Log using a fixed tag.
 */
package com.lansario.utilities;

import android.os.Process;
import android.util.Log;

public class Global {
    private static final String TAG = "aaaLansario";

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    public static void Log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void Log(String message) {
        Log(TAG, message);
    }
}
