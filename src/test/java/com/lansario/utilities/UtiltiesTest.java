/*
 * Checks Utilties under Robolectric: opening a store link with a fallback to any app that views
 * the URL, the connectivity check for Wi-Fi and mobile transports, and toasts that skip empty or
 * repeated text.
 */
package com.lansario.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtiltiesTest {

    private static final String URL = "https://play.google.com/store/apps/details?id=com.lansario";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Utilties utilties = Utilties.getInstance(activity);

    @Test
    public void openLinkInPlayStoreFallsBackToABrowser() {
        // By default Robolectric records started intents without resolving them, so the
        // store-targeted intent is captured as it was sent.
        utilties.OpenLinkInPlayStore(URL);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(URL), store.getData());
        assertEquals("com.android.vending", store.getPackage());

        // Neither the store nor a browser: nothing opens, and nothing is thrown.
        shadowOf(activity.getApplication()).checkActivities(true);
        utilties.OpenLinkInPlayStore(URL);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a handler for the plain VIEW intent only, so the store-targeted attempt still
        // fails and the fallback succeeds.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);

        utilties.OpenLinkInPlayStore(URL);
        Intent fallback = shadowOf(activity).getNextStartedActivity();
        // filterEquals also compares the package, so a match means the fallback carries none, and
        // the next check shows the failed store attempt was not recorded.
        assertTrue(view.filterEquals(fallback));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void isConnectedOnWifiOrMobileOnly() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each transport is tried alone on the active network, and each must count as connected.
        for (int transport : new int[]{NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR}) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(transport);
            shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
            assertTrue(utilties.IsConnected());
        }

        // Clearing the active network info makes the check report no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(utilties.IsConnected());
    }

    @Test
    public void showToastSkipsEmptyAndRepeatedMessages() {
        utilties.ShowToast("");
        assertEquals(0, ShadowToast.shownToastCount());

        utilties.ShowToast("Level complete");
        // The second identical call is dropped, leaving a count of 1; new text raises it to 2.
        utilties.ShowToast("Level complete");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Level complete", ShadowToast.getTextOfLatestToast());

        utilties.ShowToast("Game over");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Game over", ShadowToast.getTextOfLatestToast());
    }
}
