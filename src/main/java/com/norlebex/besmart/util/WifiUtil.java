package com.norlebex.besmart.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Singleton over WifiManager; only the application context is kept.
 */
public class WifiUtil {

    private static WifiUtil instance;
    private final WifiManager wifiManager;

    private WifiUtil(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WifiUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The latest scan results; may be null or empty (newer APIs need location permission).
     */
    public List<ScanResult> getWifiScanResult() {
        return wifiManager.getScanResults();
    }

    public boolean is5GHzWifi(int frequency) {
        return frequency >= 4900 && frequency <= 5900;
    }
}
