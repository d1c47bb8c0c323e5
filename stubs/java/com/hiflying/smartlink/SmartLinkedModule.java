// Stand-in written for this project for the HF smart-link SDK (not that SDK's code).
package com.hiflying.smartlink;

/**
 * A Wi-Fi module that joined the network.
 */
public class SmartLinkedModule {
    private final String mMac;

    public SmartLinkedModule(String mac) {
        mMac = mac;
    }

    /**
     * The module's MAC: 12 hex digits, no separators.
     */
    public String getMac() {
        return mMac;
    }
}
