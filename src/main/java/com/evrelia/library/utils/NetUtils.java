/*
 * Reports whether the device has an active network that is also connected, asking the connectivity
 * system service.
 */
package com.evrelia.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state (needs ACCESS_NETWORK_STATE).
 */
public class NetUtils {

    private NetUtils() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which reads as not connected.
        return info != null && info.isConnected();
    }
}
