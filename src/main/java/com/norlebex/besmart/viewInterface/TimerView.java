/*
 * Outcome pairs for adding and updating a timer.
 */
package com.norlebex.besmart.viewInterface;

public interface TimerView {
    void onAddTimerSuccess();
    void onAddTimerFailed(int errorCode, boolean isAppErrorCode);
    void onUpdateTimerSuccess();
    void onUpdateTimerFailed(int errorCode, boolean isAppErrorCode);
}
