// Stand-in written for this project for the HF smart-link SDK (not that SDK's code).
package com.hiflying.smartlink.v7;

import android.content.Context;

import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

/**
 * Stands in for the Wi-Fi module's side of a smart link. One second after start(), the module
 * whose MAC the system property "smartlink.module.mac" names is reported through onLinked, then
 * onCompleted. Without that property, onTimeOut comes after "smartlink.timeout.ms" milliseconds
 * (default 60000). When the system properties "smartlink.network.ssid" and
 * "smartlink.network.password" are set, the module joins (and is reported) only if start() was
 * given that network name and password; otherwise it times out. No listener call is made after
 * stop() has returned.
 */
public class MulticastSmartLinker {
    private static final String PROPERTY_MODULE_MAC = "smartlink.module.mac";
    private static final String PROPERTY_TIMEOUT_MS = "smartlink.timeout.ms";
    private static final long LINK_DELAY_MS = 1000;

    private static MulticastSmartLinker sInstance;

    private final Object mLock = new Object();
    private OnSmartLinkListener mListener;
    private Thread mWorker;

    private MulticastSmartLinker() {
    }

    public static synchronized MulticastSmartLinker getInstance() {
        if (sInstance == null) {
            sInstance = new MulticastSmartLinker();
        }
        return sInstance;
    }

    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        synchronized (mLock) {
            mListener = listener;
        }
    }

    public void start(Context context, String password, String... ssid) throws Exception {
        synchronized (mLock) {
            stop();
            final String mac = joins(password, ssid) ? System.getProperty(PROPERTY_MODULE_MAC) : null;
            final long timeout = Long.getLong(PROPERTY_TIMEOUT_MS, 60000L);
            mWorker = new Thread(new Runnable() {
                @Override
                public void run() {
                    Thread self = Thread.currentThread();
                    try {
                        if (mac != null && !mac.isEmpty()) {
                            Thread.sleep(LINK_DELAY_MS);
                            synchronized (mLock) {
                                if (mWorker != self) return;
                                if (mListener != null) mListener.onLinked(new SmartLinkedModule(mac));
                            }
                            synchronized (mLock) {
                                if (mWorker != self) return;
                                if (mListener != null) mListener.onCompleted();
                                if (mWorker == self) mWorker = null;
                            }
                        } else {
                            Thread.sleep(timeout);
                            synchronized (mLock) {
                                if (mWorker != self) return;
                                if (mListener != null) mListener.onTimeOut();
                                if (mWorker == self) mWorker = null;
                            }
                        }
                    } catch (InterruptedException e) {
                        // stopped
                    }
                }
            }, "MulticastSmartLinker");
            mWorker.setDaemon(true);
            mWorker.start();
        }
    }

    private static boolean joins(String password, String[] ssid) {
        String network = System.getProperty("smartlink.network.ssid");
        String key = System.getProperty("smartlink.network.password");
        return (network == null || (ssid.length > 0 && network.equals(ssid[0])))
                && (key == null || key.equals(password));
    }

    public void stop() {
        synchronized (mLock) {
            if (mWorker != null) {
                mWorker.interrupt();
                mWorker = null;
            }
        }
    }
}
