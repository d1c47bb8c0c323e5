// Stand-in written for this project for the HF smart-link SDK (not that SDK's code).
package com.hiflying.smartlink;

/**
 * Results of a smart link run. Calls come on the linker's worker thread.
 */
public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
