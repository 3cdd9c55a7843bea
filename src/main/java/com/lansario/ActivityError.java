package com.lansario;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class ActivityError extends Activity {

    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lansario.R.layout.customactivityoncrash_activity_error);

        activity = this;

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 2000);
    }
}
