/*
 * Outcome pairs for getting, deleting and enabling timers. Failures carry an error code and its
 * isAppErrorCode flag.
 */
package com.norlebex.besmart.viewInterface;

public interface TimersListView {
    void onGetTimersSuccess();
    void onGetTimersFailed(int errorCode, boolean isAppErrorCode);
    void onDeleteTimerSuccess();
    void onDeleteTimerFailed(int errorCode, boolean isAppErrorCode);
    void onEnableTimerSuccess();
    void onEnableTimerFailed(int errorCode, boolean isAppErrorCode);
}
