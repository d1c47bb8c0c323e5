/*
 * Outcome pairs for getting, deleting and enabling sleep curves. None of the success calls carries
 * data.
 */
package com.norlebex.besmart.viewInterface;

public interface SleepCurveListView {
    void onGetSleepCurvesSuccess();
    void onGetSleepCurvesFailed(int errorCode, boolean isAppErrorCode);
    void onDeleteSleepCurvesSuccess();
    void onDeleteSleepCurvesFailed(int errorCode, boolean isAppErrorCode);
    void onEnableSleepCurvesSuccess();
    void onEnableSleepCurvesFailed(int errorCode, boolean isAppErrorCode);
}
