/*
 * Backs one air conditioner's info screen: each public method sends a request through
 * AirConditionAction, using the user id, token and device id taken in the constructor, and passes
 * the outcome to the matching AirConditionInfoView success or failure method. The AirCondition
 * passed in is shared with the caller. Setters write to it only in onSuccess, and getInfo writes
 * to it while parsing the reply, so it holds server-confirmed values. Construction reads the
 * current user's id, so a current user must be set first.
 */
package com.norlebex.besmart.presenter;

import android.util.Log;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.viewInterface.AirConditionInfoView;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.AirConditionAction;
import com.norlebex.core.biz.AirConditionActionImplement;
import com.norlebex.model.AirCondition;

import org.json.JSONException;
import org.json.JSONObject;

public class AirConditionInfoPresenter {
    private AirConditionInfoView airConditionInfoView;
    private AirConditionAction airConditionAction;
    private AirCondition airCondition;
    private MainApplication context;

    /**
     * Taken once at construction, so later requests keep using these values even if the token or
     * user changes afterwards.
     */
    private String token, userId, deviceId;

    public AirConditionInfoPresenter(AirConditionInfoView airConditionInfoView,
            AirCondition airCondition){
        this.airConditionInfoView = airConditionInfoView;
        this.airCondition = airCondition;
        airConditionAction = new AirConditionActionImplement();
        context = MainApplication.getInstance();

        token = ConstParameter.getToken();
        userId = context.getCurrentUser().getId();
        // Every per-device request below uses this id, except bindAirCondition.
        deviceId = airCondition.getId();
    }

    /**
     * Binds the unit named by newDeviceId, not this presenter's deviceId. The local model and the
     * user's list are not changed; only the view learns the outcome.
     */
    public void bindAirCondition(String name, String newDeviceId){
        airConditionAction.bindAirCondition(userId, token, name, newDeviceId, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airConditionInfoView.onBindAirConditionSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionInfoView.onBindAirConditionFailed(errorCode, isAppErrorCode);
            }
        });
    }

    public void unbindAirCondition() {
        airConditionAction.unbindAirCondition(userId, token, deviceId, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // remove(Object) drops the list entry equal to this presenter's airCondition, so
                // the user's cached list matches the server before the view reacts.
                context.getCurrentUser().getAirConditions().remove(airCondition);
                airConditionInfoView.onUnbindAirConditionSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionInfoView.onUnbindAirConditionFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * Fields are copied into airCondition one by one. A missing or mistyped key throws at that
     * point, so fields set before it keep their new values and the rest keep their old ones.
     */
    public void getInfo() {
        airConditionAction.getInfo(userId, token, deviceId, new ActionCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    airCondition.setName(data.getString("name"));
                    airCondition.setBrand(data.getString("brand"));
                    airCondition.setModel(data.getString("model"));
                    airCondition.setCode(data.getString("code"));
                    airCondition.setSerialNumber(data.getString("serial_number"));
                    airCondition.setVersion(data.getString("firmware_version"));
                    airCondition.setTimeZone(data.getInt("time_zone"));
                    Log.d("timezone",data.getInt("time_zone")+"");
                    // The DST flags arrive as integers and only exactly 1 counts as true, so a
                    // value of 0 or 2 both give false.
                    airCondition.setDstEnable(data.getInt("dst") == 1);
                    airCondition.setDstActive(data.getInt("dst_active") == 1);
                    airCondition.setWifiSignalStrength(data.getInt("wifi_signal_strength"));

                    airConditionInfoView.onGetAirConditionInfoSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is reported with the fixed app code 3 and isAppErrorCode
                    // true, not with a code from the action layer.
                    airConditionInfoView.onGetAirConditionInfoFailed(3, true);
                }
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionInfoView.onGetAirConditionInfoFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * All setters below follow this pattern: the new value goes into airCondition only in
     * onSuccess, so a failed request leaves the model unchanged. The parameter is final because
     * the anonymous callback reads it.
     */
    public void setName(final String name) {
        airConditionAction.setName(userId, token, deviceId, name, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airCondition.setName(name);
                airConditionInfoView.onSetNameSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionInfoView.onSetNameFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * The time zone and the DST flag are sent together. On success both are stored; on failure
     * neither is.
     */
    public void setTimeZone(final int timeZone, final boolean dstEnable) {
        airConditionAction.setTimeZone(userId, token, deviceId, timeZone, dstEnable, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airCondition.setTimeZone(timeZone);
                airCondition.setDstEnable(dstEnable);
                airConditionInfoView.onSetTimeZoneSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionInfoView.onSetTimeZoneFailed(errorCode, isAppErrorCode);
            }
        });
    }

    public void setAcBrand(final String brand) {
        // The AC-detail calls take deviceId before token, the reverse of setName and setTimeZone.
        // Keep this argument order when editing them.
        airConditionAction.setAcBrand(userId, deviceId + "", token, brand, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airCondition.setBrand(brand);
                airConditionInfoView.onSetAcBrandSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionInfoView.onSetAcBrandFailed(errorCode, isAppErrorCode);
            }
        });
    }

    public void setAcModel(final String model) {
        airConditionAction.setAcModel(userId, deviceId + "", token, model, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // As with the brand, the model is changed only after the server accepts it.
                airCondition.setModel(model);
                airConditionInfoView.onSetAcModelSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionInfoView.onSetAcModelFailed(errorCode, isAppErrorCode);
            }
        });
    }

    public void setAcCode(final String code) {
        airConditionAction.setAcCode(userId, deviceId + "", token, code, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airCondition.setCode(code);
                airConditionInfoView.onSetAcCodeSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionInfoView.onSetAcCodeFailed(errorCode, isAppErrorCode);
            }
        });
    }

    public void setAcSerialNumber(final String serialNumber) {
        // Same pattern as the other AC-detail setters: the serial number is stored locally only on
        // success.
        airConditionAction.setAcSerialNumber(userId, deviceId + "", token, serialNumber, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airCondition.setSerialNumber(serialNumber);
                airConditionInfoView.onSetAcSerialNumberSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionInfoView.onSetAcSerialNumberFailed(errorCode, isAppErrorCode);
            }
        });
    }

}
