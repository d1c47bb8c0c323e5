/*
 * Result callbacks in Success/Failed pairs: getting info, binding, unbinding, and setting name,
 * time zone, brand, model, code and serial number. In the implementations shown elsewhere, the
 * failure arguments go to ErrorEvents.getError to build the message. setTimeZone is not an
 * outcome.
 */
package com.norlebex.besmart.viewInterface;

public interface AirConditionInfoView {
    void onGetAirConditionInfoSuccess();
    void onGetAirConditionInfoFailed(int errorCode, boolean isAppErrorCode);
    void onBindAirConditionSuccess();
    void onBindAirConditionFailed(int errorCode, boolean isAppErrorCode);
    void onUnbindAirConditionSuccess();
    void onUnbindAirConditionFailed(int errorCode, boolean isAppErrorCode);
    void onSetNameSuccess();
    void onSetNameFailed(int errorCode, boolean isAppErrorCode);
    void onSetTimeZoneSuccess();
    void onSetTimeZoneFailed(int errorCode, boolean isAppErrorCode);
    void onSetAcBrandSuccess();
    void onSetAcBrandFailed(int errorCode, boolean isAppErrorCode);
    void onSetAcModelSuccess();
    void onSetAcModelFailed(int errorCode, boolean isAppErrorCode);
    void onSetAcCodeSuccess();
    void onSetAcCodeFailed(int errorCode, boolean isAppErrorCode);
    void onSetAcSerialNumberSuccess();
    void onSetAcSerialNumberFailed(int errorCode, boolean isAppErrorCode);
    /**
     * Carries an offset in seconds and a daylight saving flag.
     */
    void setTimeZone(int offsetSeconds, boolean dstEnable);
}
