/*
 * Outcome pairs for adding, updating and enabling a sleep curve. Failures carry an error code and
 * its flag.
 */
package com.norlebex.besmart.viewInterface;

public interface SleepCurveView {
    void onAddSleepCurveSuccess();
    void onAddSleepCurveFailed(int errorCode, boolean isAppErrorCode);
    void onUpdateSleepCurveSuccess();
    void onUpdateSleepCurveFailed(int errorCode, boolean isAppErrorCode);
    void onEnableSleepCurveSuccess();
    void onEnableSleepCurveFailed(int errorCode, boolean isAppErrorCode);
}
