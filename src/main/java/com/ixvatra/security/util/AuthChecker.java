/*
 * Answers whether the device has an active network that is connected.
 */
package com.ixvatra.security.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The check made before the licence call: the licence server can only be reached over an active
 * network.
 */
public final class AuthChecker {

    private AuthChecker() {
    }

    public static boolean authenticate(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, which counts as
        // unreachable.
        return info != null && info.isConnected();
    }
}
