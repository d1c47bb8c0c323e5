/*
 * Outcome pairs for binding a unit and for getting the air condition list.
 */
package com.norlebex.besmart.viewInterface;

public interface BindAirConditionView {
    void onBindAirConditionSuccess();
    void onBindAirConditionFailed(int errorCode, boolean isAppErrorCode);
    void onGetAirConditionListSuccess();
    void onGetAirConditionListFailed(int errorCode, boolean isAppErrorCode);
}
