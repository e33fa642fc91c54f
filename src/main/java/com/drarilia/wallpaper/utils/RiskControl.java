/*
 * Closes the app when the device's traffic is routed through a proxy or a VPN. fengKong runs the
 * proxy check first and the VPN check only when no proxy is set. On a hit it finishes the
 * activities before killing its own process, so no screen is left to come back to.
 */
package com.drarilia.wallpaper.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Process;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * The risk check the server turns on: a device whose traffic goes through a proxy or a VPN has
 * the app closed.
 */
public class RiskControl {

    public static void fengKong(Context context) {
        // Short-circuits, so the system connectivity service is only queried when no proxy host is
        // set.
        if (isProxy() || isVpn(context)) {
            ActivityUtils.finishAllActivities();
            Process.killProcess(Process.myPid());
        }
    }

    private static boolean isProxy() {
        // A non-empty proxy host for either scheme counts.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost")) || !TextUtils.isEmpty(System.getProperty("https.proxyHost"));
    }

    private static boolean isVpn(Context context) {
        // A missing service, no active network, or no capabilities each give false rather than a
        // VPN verdict.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
