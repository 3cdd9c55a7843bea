package com.lansario;

import android.app.Application;

public class AarApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UnityInitializer.getInstance(getApplicationContext()).StartListening("application_", "-1", "-1");
    }
}
