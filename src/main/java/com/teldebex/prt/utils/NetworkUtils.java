package com.teldebex.prt.utils;

public class NetworkUtils {

    /**
     * True while a network is connected or connecting, as tracked by NetworkChecker.
     */
    public static boolean isNetworkAvailable() {
        return CommonUtils.isOnline();
    }
}
