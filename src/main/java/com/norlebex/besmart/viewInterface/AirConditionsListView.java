/*
 * List outcomes. The remove and rename successes carry the affected list position; their failures
 * carry only the error code and flag.
 */
package com.norlebex.besmart.viewInterface;

public interface AirConditionsListView {
    void onGetAirConditionsListSuccess();
    void onGetAirConditionsListFailed(int errorCode, boolean isAppErrorCode);
    void onBindAirConditionSuccess();
    void onBindAirConditionFailed(int errorCode, boolean isAppErrorCode);
    void onRemoveAirConditionSuccess(int position);
    void onRemoveAirConditionFailed(int errorCode, boolean isAppErrorCode);
    void onSetAirConditionNameSuccess(int position);
    void onSetAirConditionNameFailed(int errorCode, boolean isAppErrorCode);
}
