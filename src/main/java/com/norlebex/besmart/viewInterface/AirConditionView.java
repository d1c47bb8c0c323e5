/*
 * onGetACDataSuccess is the only success that carries data, an AirCondition. Every other member is
 * part of an outcome pair for one setting: on/off, work mode, target temp, fan speed, WindUpDown,
 * WindLeftRight, EleLock and FollowMe. Each failure carries an error code and its isAppErrorCode
 * flag.
 */
package com.norlebex.besmart.viewInterface;

import com.norlebex.model.AirCondition;

public interface AirConditionView {
    void onGetACDataSuccess(AirCondition airCondition);
    void onGetACDataFailed(int errorCode, boolean isAppErrorCode);
    void onSetOnOffSuccess();
    void onSetOnOffFailed(int errorCode, boolean isAppErrorCode);
    void onSetWorkModeSuccess();
    void onSetWorkModeFailed(int errorCode, boolean isAppErrorCode);
    void onSetTargetTempSuccess();
    void onSetTargetTempFailed(int errorCode, boolean isAppErrorCode);
    void onSetFanSpeedSuccess();
    void onSetFanSpeedFailed(int errorCode, boolean isAppErrorCode);
    void onSetWindUpDownSuccess();
    void onSetWindUpDownFailed(int errorCode, boolean isAppErrorCode);
    void onSetWindLeftRightSuccess();
    void onSetWindLeftRightFailed(int errorCode, boolean isAppErrorCode);
    void onSetEleLockSuccess();
    void onSetEleLockFailed(int errorCode, boolean isAppErrorCode);
    void onSetFollowMeSuccess();
    void onSetFollowMeFailed(int errorCode, boolean isAppErrorCode);
}
