package com.lansario;

import android.content.Context;
import android.os.Handler;

import com.lansario.utilities.Global;

import java.util.Set;

public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static MyExceptionHandler instance = null;

    private static MyExceptionHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MyExceptionHandler(context);
        }
        return instance;
    }


    public static boolean setHandler(Context context) {
        getInstance(context);
        applyHandler();
        // Re-apply the handler after short delays
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyHandler();
            }
        }, 300);

        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyHandler();
            }
        }, 2500);
        return true;
    }


    private static void applyHandler() {
        try {
            Thread.UncaughtExceptionHandler currentDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (currentDefaultExceptionHandler!=instance) {
                Thread.setDefaultUncaughtExceptionHandler(instance);
            }

            Set<Thread> threads = Thread.getAllStackTraces().keySet();
            for (Thread t : threads) {
                if (t != null) {
                    if (t.getUncaughtExceptionHandler() != instance) {
                        t.setUncaughtExceptionHandler(instance);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MyExceptionHandler(Context context) {

    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Global.killCurrentProcess();
    }
}
