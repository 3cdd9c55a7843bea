/*
 * Offers Activity-bound helpers through one shared instance: opening a link preferably in the Play
 * Store app, checking for a Wi-Fi or cellular connection, and showing long toasts while dropping
 * quick repeats of the same text. getInstance stores the Activity passed on every call, and all
 * three helpers act through the most recently stored one.
 */
package com.lansario.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class Utilties {

    private Activity activity;
    /**
     * Time in milliseconds until which the last toast counts as still showing, set 3500 ms after
     * it is shown; 0 means none has been shown yet.
     */
    private long lastToastTime = 0;
    private String lastToastMessage = "";
    private static Utilties instance;

    public static Utilties getInstance(final Activity activity) {
        if (instance == null)
        {
            instance = new Utilties(activity);
        }
        // Replaces the held Activity on every call, so the helpers act on the Activity from the
        // most recent call.
        instance.setActivity(activity);
        return instance;
    }

    private Utilties(Activity _activity) {
        this.activity = _activity;
    }

    private void setActivity(final Activity activity)
    {
        this.activity = activity;
    }

    public void OpenLinkInPlayStore(final String url)
    {
        if (activity != null) {
            // Posted to the UI thread. The first intent is limited to the Play Store package; if
            // nothing handles it, the same URL is retried without a package so any app that views
            // it, such as a browser, can open it, and a second failure is only logged.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.setPackage("com.android.vending");
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Log.e("aaaNoActiv", "aaaNoActivity url");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.e("aaaNoActiv", "aaaNoActivity browser");
                        }
                    }
                }
            });
        }
    }

    public boolean IsConnected()
    {
        ConnectivityManager conMgr = (ConnectivityManager)this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 23 the active network's capabilities are checked, and older versions use
        // NetworkInfo; either way only Wi-Fi or cellular counts, so other transports or missing
        // info return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (conMgr == null)
            {
                return false;
            }
            else
            {
                Network activeNetwork = conMgr.getActiveNetwork();
                NetworkCapabilities networkCapabilities = conMgr.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)))
                {
                    return true;
                }
            }
        }
        else
        {
            if (conMgr == null)
            {
                return false;
            }
            else
            {
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                if (netInfo != null && (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_MOBILE))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void ShowToast(final String message)
    {
        if(!TextUtils.isEmpty(message)) {
            // Skip the same message while the previous toast is still showing
            if (lastToastTime > System.currentTimeMillis()
                    && lastToastMessage.equals(message)) {
                return;
            }
            if (activity != null) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set when the toast actually runs on the UI thread, not when ShowToast is
                        // called.
                        lastToastTime = System.currentTimeMillis() + 3500;
                        lastToastMessage = message;
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
