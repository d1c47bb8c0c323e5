/*
 * Backs the control screen for one air conditioner. getData reads the live state from the server
 * through AirConditionAction and writes it into the shared AirCondition, including the is2ndAC
 * flag. The command setters send one value each and only notify AirConditionView; they leave the
 * model unchanged. Three setters (wind up/down, wind left/right and follow me) read is2ndAC to
 * choose the value they send, so getData should have run at least once before they are used. The
 * user id, token and device id are fixed at construction.
 */
package com.norlebex.besmart.presenter;

import android.text.TextUtils;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.viewInterface.AirConditionView;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.AirConditionAction;
import com.norlebex.core.biz.AirConditionActionImplement;
import com.norlebex.model.AirCondition;
import com.norlebex.model.Temperature;

import org.json.JSONException;
import org.json.JSONObject;

public class AirConditionPresenter {
    private AirConditionView airConditionView;
    private AirConditionAction airConditionAction;
    private AirCondition airCondition;
    private MainApplication context;

    /**
     * Read once in the constructor and reused by every request.
     */
    private String token, userId, deviceId;

    public AirConditionPresenter(AirConditionView airConditionView, AirCondition airCondition) {
        this.airConditionView = airConditionView;
        this.airCondition = airCondition;
        airConditionAction = new AirConditionActionImplement();
        context = MainApplication.getInstance();

        token = ConstParameter.getToken();
        userId = context.getCurrentUser().getId();
        deviceId = airCondition.getId();
    }

    /**
     * On success, fills airCondition from the reply and passes that same object to
     * onGetACDataSuccess.
     */
    public void getData(){

        airConditionAction.getData(userId, token, deviceId, new ActionCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {

                    // version_info is an array whose first element is parsed again as a
                    // JSONObject. An empty array or a missing key throws JSONException, which
                    // leads to the failure path.
                    JSONObject jsonObject = new JSONObject(data.getJSONArray("version_info").get(0).toString());
                    // A non-empty protocalVer string marks the unit as is2ndAC; an empty one marks
                    // it as not.
                    boolean is2ndAc = !TextUtils.isEmpty(jsonObject.getString("protocalVer"));

                    airCondition.setIs2ndAC(is2ndAc);

                    // Both branches read the same keys. They differ only in how the wind and
                    // follow-me flags are decoded. Here any non-zero value is true, so
                    // wind_dir_up_down 12 gives true. The else branch treats only 1 as true, so 12
                    // there gives false.
                    if (is2ndAc) {
                        airCondition.setOn(data.getInt("on_off") == 1);
                        // Room and target temperature are stored twice: as Temperature objects
                        // here and as raw strings through setRoom_temp and setTarget_room_temp
                        // below.
                        airCondition.getRoomTemp().setTemperature(data.getString("room_temp"), true);
                        airCondition.getTargetTemp().setTemperature(data.getString("target_room_temp"), true);
                        airCondition.setPower(data.getInt("power"));
                        airCondition.setWorkMode(data.getInt("work_mode"));
                        airCondition.setFanSpeed(data.getInt("fan_speed"));
                        airCondition.setWindUpDown(data.getInt("wind_dir_up_down") != 0);
                        airCondition.setWindLeftRight(data.getInt("wind_dir_left_right") != 0);
                        airCondition.setElectricalLock(data.getInt("electrical_lock") == 1);
                        airCondition.setAlarm(data.getInt("alarm"));
                        airCondition.setFollowMe(data.getInt("follow_me") != 0);
                        airCondition.setHealthEnable(data.getInt("health_enable") == 1);
                        airCondition.setRoom_temp(data.getString("room_temp"));
                        airCondition.setTarget_room_temp(data.getString("target_room_temp"));
                        airConditionView.onGetACDataSuccess(airCondition);
                    }else {
                        airCondition.setOn(data.getInt("on_off") == 1);
                        airCondition.getRoomTemp().setTemperature(data.getString("room_temp"), true);
                        airCondition.getTargetTemp().setTemperature(data.getString("target_room_temp"), true);
                        airCondition.setPower(data.getInt("power"));
                        airCondition.setWorkMode(data.getInt("work_mode"));
                        airCondition.setFanSpeed(data.getInt("fan_speed"));
                        airCondition.setWindUpDown(data.getInt("wind_dir_up_down") == 1);
                        airCondition.setWindLeftRight(data.getInt("wind_dir_left_right") == 1);
                        airCondition.setElectricalLock(data.getInt("electrical_lock") == 1);
                        airCondition.setAlarm(data.getInt("alarm"));
                        airCondition.setFollowMe(data.getInt("follow_me") == 1);
                        airCondition.setHealthEnable(data.getInt("health_enable") == 1);
                        airCondition.setRoom_temp(data.getString("room_temp"));
                        airCondition.setTarget_room_temp(data.getString("target_room_temp"));
                        airConditionView.onGetACDataSuccess(airCondition);
                    }
                } catch (JSONException e) {
                    // JSON errors are reported with the fixed app code 1. Fields set before the
                    // failing key stay in the model.
                    airConditionView.onGetACDataFailed(1, true);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionView.onGetACDataFailed(errorCode, isAppErrorCode);
            }

        });
    }

    /**
     * Sends the command only. The local on flag stays as getData last read it.
     */
    public void setOnOff(final boolean on) {
        airConditionAction.setOnOff(userId, token, deviceId, on, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airConditionView.onSetOnOffSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionView.onSetOnOffFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * workMode is forwarded as given; no range check is done here.
     */
    public void setWorkMode(final int workMode) {
        airConditionAction.setWorkMode(userId, token, deviceId, workMode, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airConditionView.onSetWorkModeSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionView.onSetWorkModeFailed(errorCode, isAppErrorCode);
            }
        });
    }


    /**
     * 设置目标温度
     *
     * @param temperature
     */
    public void setTargetTemperature(final Temperature temperature) {
        // Sends String.valueOf(getCentigrade()). The String overload below sends its argument
        // unchanged, and both overloads report through the same view callbacks.
        airConditionAction.setTargetTemp(userId, token, deviceId, String.valueOf(temperature.getCentigrade()), new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airConditionView.onSetTargetTempSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionView.onSetTargetTempFailed(errorCode, isAppErrorCode);
            }
        });
    }
    /**
     * The caller is responsible for the format of target; nothing here converts or checks it.
     */
    public void setTargetTemperature(final String target) {
        airConditionAction.setTargetTemp(userId, token, deviceId, target, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airConditionView.onSetTargetTempSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionView.onSetTargetTempFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * speed is forwarded as given, without any range check.
     */
    public void setFanSpeed(final int speed) {
        airConditionAction.setFanSpeed(userId, token, deviceId, speed, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airConditionView.onSetFanSpeedSuccess();

            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionView.onSetFanSpeedFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * enable is forwarded as an int without any conversion.
     */
    public void setHealthEnable(final int enable) {
        airConditionAction.setHealthEnable(userId, token, deviceId, enable, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airConditionView.onSetFanSpeedSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionView.onSetFanSpeedFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * The value depends on enable and the model's is2ndAC flag. Off always sends "0". On sends
     * "12" for an is2ndAC unit and "1" otherwise, so enable true with is2ndAC false sends "1".
     * Because getData sets is2ndAC, calling this before getData uses whatever value the flag
     * already held.
     */
    public void setWindUpDown(final boolean enable) {
        String value;
        if (!enable)
            value = "0";
        else {
            if (airCondition.is2ndAC())
                value = "12";
            else value = "1";
        }
        airConditionAction.setWindUpDown(userId, token, deviceId, value, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airConditionView.onSetWindUpDownSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionView.onSetWindUpDownFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * Same scheme as setWindUpDown, but the on value for an is2ndAC unit is "7".
     */
    public void setWindLeftRight(final boolean enable) {
        String value;
        if (!enable)
            value = "0";
        else {
            if (airCondition.is2ndAC())
                value = "7";
            else value = "1";
        }
        airConditionAction.setWindLeftRight(userId, token, deviceId, value, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airConditionView.onSetWindLeftRightSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionView.onSetWindLeftRightFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * Same scheme, with "2" as the on value for an is2ndAC unit. getData decodes any non-zero
     * follow_me as true for such units, so "2" reads back as enabled.
     */
    public void setFollowMe(final boolean enable) {
        String value;
        if (!enable)
            value = "0";
        else {
            if (airCondition.is2ndAC())
                value = "2";
            else value = "1";
        }
        airConditionAction.setFollowMe(userId, token, deviceId, value, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airConditionView.onSetFollowMeSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionView.onSetFollowMeFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * Sent as a boolean. Unlike the wind and follow-me setters, the value sent does not depend on
     * is2ndAC.
     */
    public void setEleLock(final boolean electricalLock) {
        airConditionAction.setEleLock(userId, token, deviceId, electricalLock, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airConditionView.onSetEleLockSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionView.onSetEleLockFailed(errorCode, isAppErrorCode);
            }
        });
    }

}
