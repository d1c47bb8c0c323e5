package com.norlebex.core.biz;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Remote air-conditioner operations. Every method returns void and reports only through its
 * callback: JSONArray for lists, JSONObject for single records and timers, String for commands.
 * Every method takes userId then token first, so new methods should keep that order. The add and
 * update pairs, for timers and for sleep curves, share identical parameter lists, so a field added
 * to one belongs in the other.
 */
public interface AirConditionAction {
    /**
     * 获取绑定的设备列表
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param callBack
     */
    public void getList(String userId, String token, final ActionCallBackListener<JSONArray> callBack);

    /**
     * 通过扫描设备ID绑定设备
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param name        名称
     * @param deviceId    要绑定的设备ID
     * @param callBack
     */
    public void bindAirCondition(String userId, String token, String name, String deviceId, final ActionCallBackListener<String> callBack);

    /**
     * 获取数据
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param callBack
     */
    public void getData(String userId, String token, String deviceId, final ActionCallBackListener<JSONObject> callBack);

    /**
     * 获取信息
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param callBack
     */
    public void getInfo(String userId, String token, String deviceId, final ActionCallBackListener<JSONObject> callBack);

    /**
     * Counterpart of bindAirCondition, keyed by the same deviceId; unlike binding it takes no
     * name, and its callback carries a String like the other commands.
     */
    public void unbindAirCondition(String userId, String token, String deviceId, final ActionCallBackListener<String> callBack);

    /**
     * 获取定时器
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param callBack
     */
    public void getTimers(String userId, String token, String deviceId, final ActionCallBackListener<JSONObject> callBack);

    /**
     * 添加定时
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param index       定时 index
     * @param enable      定时 使能
     * @param mode        定时 模式
     * @param speed       定时 风速
     * @param targetTemp  定时 目标温度
     * @param time        定时 时间
     * @param callBack
     */
    public void addTimer(String userId, String token, String deviceId, int index, int day, boolean enable, int mode, String name, int speed, float targetTemp, int time, final ActionCallBackListener<String> callBack);

    /**
     * 更新 定时
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param index       定时 index
     * @param enable      定时 使能
     * @param mode        定时 模式
     * @param speed       定时 风速
     * @param targetTemp  定时 目标温度
     * @param time        定时 时间
     * @param callBack
     */
    public void updateTimer(String userId, String token, String deviceId, int index, int day, boolean enable, int mode, String name, int speed, float targetTemp, int time, final ActionCallBackListener<String> callBack);

    /**
     * 删除定时
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param index       定时 index
     * @param callBack
     */
    public void deleteTimer(String userId, String token, String deviceId, int index, final ActionCallBackListener<String> callBack);

    /**
     * 使能定时
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param index       定时 index
     * @param enable      定时 使能
     * @param callBack
     */
    public void enableTimer(String userId, String token, String deviceId, int index, boolean enable, final ActionCallBackListener<String> callBack);

    /**
     * 名称更改
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param name        名称
     * @param callBack
     */
    public void setName(String userId, String token, String deviceId, String name, final ActionCallBackListener<String> callBack);

    /**
     * 设置品牌
     *
     * @param userId      用户ID
     * @param deviceId    设备ID
     * @param token       令牌
     * @param brand       品牌
     * @param callBack
     */
    public void setAcBrand(String userId, String deviceId, String token, String brand, final ActionCallBackListener<String> callBack);

    /**
     * 设置遥控器码
     *
     * @param userId      用户ID
     * @param deviceId    设备ID
     * @param token       令牌
     * @param code        遥控器码
     * @param callBack
     */
    public void setAcCode(String userId, String deviceId, String token, String code, final ActionCallBackListener<String> callBack);

    /**
     * 更改工作模式
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param mode        工作模式
     * @param callBack
     */
    public void setWorkMode(String userId, String token, String deviceId, int mode, final ActionCallBackListener<String> callBack);

    /**
     * 电子锁
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param eleLock     电子锁的状态
     * @param callBack
     */
    public void setEleLock(String userId, String token, String deviceId, boolean eleLock, final ActionCallBackListener<String> callBack);

    /**
     * 开关机
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param onOff       开关机状态
     * @param callBack
     */
    public void setOnOff(String userId, String token, String deviceId, boolean onOff, final ActionCallBackListener<String> callBack);


    /**
     * 设置风速
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param fanSpeed    风速
     * @param callBack
     */
    public void setFanSpeed(String userId, String token, String deviceId, int fanSpeed, final ActionCallBackListener<String> callBack);

    /**
     * 设置风向左右
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param windLR      风向左右
     * @param callBack
     */
    public void setWindLeftRight(String userId, String token, String deviceId, String windLR, final ActionCallBackListener<String> callBack);

    /**
     * 设置风向上下
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param windUP      风向上下
     * @param callBack
     */
    public void setWindUpDown(String userId, String token, String deviceId, String windUP, final ActionCallBackListener<String> callBack);

    /**
     * 设置目标温度
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param targetTemp  目标温度
     * @param callBack
     */
    public void setTargetTemp(String userId, String token, String deviceId, String targetTemp, final ActionCallBackListener<String> callBack);

    /**
     * 设置模式追随
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param followMe    模式追随
     * @param callBack
     */
    public void setFollowMe(String userId, String token, String deviceId, String followMe, final ActionCallBackListener<String> callBack);

    /**
     * 设置键值健康
     *
     * @param userId      用户ID
     * @param token       令牌
     * @param deviceId    设备ID
     * @param healthyKey  健康键值
     * @param callBack
     */
    public void setHealthEnable(String userId, String token, String deviceId, int healthyKey, final ActionCallBackListener<String> callBack);

    /**
     * The model is passed as free text, like setAcBrand and setAcCode.
     */
    public void setAcModel(String userId, String deviceId, String token, String model, final ActionCallBackListener<String> callBack);

    /**
     * The serial number is a String, so leading zeros or letters pass through exactly as the
     * caller gives them.
     */
    public void setAcSerialNumber(String userId, String deviceId, String token, String acSerialNumber, final ActionCallBackListener<String> callBack);

    /**
     * Time zone and daylight saving are sent together in one call, so changing either one means
     * passing the current value of the other as well.
     */
    public void setTimeZone(String userId, String token, String deviceId, int timeZone, boolean daylightSavingTime, final ActionCallBackListener<String> callBack);

    /**
     * Sleep curves come back as a JSONArray, like getList, whereas getTimers returns a JSONObject.
     */
    public void getSleepCurves(String userId, String token, String deviceId, final ActionCallBackListener<JSONArray> callBack);

    /**
     * Curves are addressed by an int index, like the timer methods.
     */
    public void deleteSleepCurves(String userId, String token, String deviceId, int index, final ActionCallBackListener<String> callBack);

    /**
     * Toggles one curve by index without resending its data, mirroring enableTimer for timers.
     */
    public void enableSleepCurves(String userId, String token, String deviceId, int index, boolean enable, final ActionCallBackListener<String> callBack);

    /**
     * The curve's name is a String, and the curve values travel as a float array alongside int
     * start and end.
     */
    public void addSleepCurves(String userId, String token, String deviceId, int index, int days, boolean enable, String name, int start, int end, float data[], final ActionCallBackListener<String> callBack);

    /**
     * Same parameter list as addSleepCurves, in the same order; keep the two in step when either
     * changes.
     */
    public void updateSleepCurves(String userId, String token, String deviceId, int index, int days, boolean enable, String name, int start, int end, float data[], final ActionCallBackListener<String> callBack);
}
