package com.norlebex.core.biz;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Remote air-conditioner operations. Every method returns void and reports only through its
 * callback: JSONArray for lists, JSONObject for single records and timers, String for commands.
 * Every method takes accessToken then up first, so new methods should keep that order. The add and
 * update pairs, for timers and for sleep curves, share identical parameter lists, so a field added
 * to one belongs in the other.
 */
public interface AirConditionAction {
    /**
     * 获取绑定的设备列表
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param callBack
     */
    public void getList(String accessToken, String up, final ActionCallBackListener<JSONArray> callBack);

    /**
     * 通过扫描设备ID绑定设备
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    要绑定的设备ID
     * @param callBack
     */
    public void bindAirCondition(String accessToken, String up, String owasysid, String name, final ActionCallBackListener<String> callBack);

    /**
     * 获取数据
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param callBack
     */
    public void getData(String accessToken, String up, String owasysid, final ActionCallBackListener<JSONObject> callBack);

    /**
     * 获取信息
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param callBack
     */
    public void getInfo(String accessToken, String up, String owasysid, final ActionCallBackListener<JSONObject> callBack);

    /**
     * Counterpart of bindAirCondition, keyed by the same owasysid; unlike binding it takes no
     * name, and its callback carries a String like the other commands.
     */
    public void unbindAirCondition(String accessToken, String up, String owasysid, final ActionCallBackListener<String> callBack);

    /**
     * 获取定时器
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param callBack
     */
    public void getTimers(String accessToken, String up, String owasysid, final ActionCallBackListener<JSONObject> callBack);

    /**
     * 添加定时
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param index       定时 index
     * @param enable      定时 使能
     * @param hour        定时 小时（24）
     * @param minute      定时 分钟
     * @param targetTemp  定时 目标温度
     * @param type        定时 类型
     * @param callBack
     */
    public void addTimer(String accessToken, String up, String owasysid, int index, int day, boolean enable, int hour, String name, int minute, float targetTemp, int type, final ActionCallBackListener<String> callBack);

    /**
     * 更新 定时
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param index       定时 index
     * @param enable      定时 使能
     * @param hour        定时 小时（24）
     * @param minute      定时 分钟
     * @param targetTemp  定时 目标温度
     * @param type        定时 类型
     * @param callBack
     */
    public void updateTimer(String accessToken, String up, String owasysid, int index, int day, boolean enable, int hour, String name, int minute, float targetTemp, int type, final ActionCallBackListener<String> callBack);

    /**
     * 删除定时
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param index       定时 index
     * @param callBack
     */
    public void deleteTimer(String accessToken, String up, String owasysid, int index, final ActionCallBackListener<String> callBack);

    /**
     * 使能定时
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param index       定时 index
     * @param enable      定时 使能
     * @param callBack
     */
    public void enableTimer(String accessToken, String up, String owasysid, int index, boolean enable, final ActionCallBackListener<String> callBack);

    /**
     * 名称更改
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param name        名称
     * @param callBack
     */
    public void setName(String accessToken, String up, String owasysid, String name, final ActionCallBackListener<String> callBack);

    /**
     * 设置品牌
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param brand       品牌
     * @param callBack
     */
    public void setAcBrand(String accessToken, String up, String owasysid, String brand, final ActionCallBackListener<String> callBack);

    /**
     * 设置遥控器码
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param code        遥控器码
     * @param callBack
     */
    public void setAcCode(String accessToken, String up, String owasysid, String code, final ActionCallBackListener<String> callBack);

    /**
     * 更改工作模式
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param mode        工作模式
     * @param callBack
     */
    public void setWorkMode(String accessToken, String up, String owasysid, int mode, final ActionCallBackListener<String> callBack);

    /**
     * 电子锁
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param eleLock     电子锁的状态
     * @param callBack
     */
    public void setEleLock(String accessToken, String up, String owasysid, boolean eleLock, final ActionCallBackListener<String> callBack);

    /**
     * 开关机
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param onOff       开关机状态
     * @param callBack
     */
    public void setOnOff(String accessToken, String up, String owasysid, boolean onOff, final ActionCallBackListener<String> callBack);


    /**
     * 设置风速
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param fanSpeed    风速
     * @param callBack
     */
    public void setFanSpeed(String accessToken, String up, String owasysid, int fanSpeed, final ActionCallBackListener<String> callBack);

    /**
     * 设置风向左右
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param windLR      风向左右
     * @param callBack
     */
    public void setWindLeftRight(String accessToken, String up, String owasysid, String windLR, final ActionCallBackListener<String> callBack);

    /**
     * 设置风向上下
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param windUP      风向上下
     * @param callBack
     */
    public void setWindUpDown(String accessToken, String up, String owasysid, String windUP, final ActionCallBackListener<String> callBack);

    /**
     * 设置目标温度
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param targetTemp  目标温度
     * @param callBack
     */
    public void setTargetTemp(String accessToken, String up, String owasysid, String targetTemp, final ActionCallBackListener<String> callBack);

    /**
     * 设置模式追随
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param followMe    模式追随
     * @param callBack
     */
    public void setFollowMe(String accessToken, String up, String owasysid, String followMe, final ActionCallBackListener<String> callBack);

    /**
     * 设置键值健康
     *
     * @param accessToken OkHttp头部ACCESS-TOKEN
     * @param up          OkHttp请求参数，上一个用户ID
     * @param owasysid    设备ID
     * @param healthyKey  健康键值
     * @param callBack
     */
    public void setHealthEnable(String accessToken, String up, String owasysid, int healthyKey, final ActionCallBackListener<String> callBack);

    /**
     * The model is passed as free text, like setAcBrand and setAcCode.
     */
    public void setAcModel(String accessToken, String up, String owasysid, String model, final ActionCallBackListener<String> callBack);

    /**
     * The serial number is a String, so leading zeros or letters pass through exactly as the
     * caller gives them.
     */
    public void setAcSerialNumber(String accessToken, String up, String owasysid, String acSerialNumber, final ActionCallBackListener<String> callBack);

    /**
     * Time zone and daylight saving are sent together in one call, so changing either one means
     * passing the current value of the other as well.
     */
    public void setTimeZone(String accessToken, String up, String owasysid, int timeZone, boolean daylightSavingTime, final ActionCallBackListener<String> callBack);

    /**
     * Sleep curves come back as a JSONArray, like getList, whereas getTimers returns a JSONObject.
     */
    public void getSleepCurves(String accessToken, String up, String owasysid, final ActionCallBackListener<JSONArray> callBack);

    /**
     * Curves are addressed by an int id, while the timer methods address entries by index.
     */
    public void deleteSleepCurves(String accessToken, String up, String owasysid, int id, final ActionCallBackListener<String> callBack);

    /**
     * Toggles one curve by id without resending its data, mirroring enableTimer for timers.
     */
    public void enableSleepCurves(String accessToken, String up, String owasysid, int id, boolean enable, final ActionCallBackListener<String> callBack);

    /**
     * Here index is a String, not the int used by the timer methods, and the curve values travel
     * as a float array alongside int start and end.
     */
    public void addSleepCurves(String accessToken, String up, String owasysid, int id, int type, boolean enable, String index, int start, int end, float data[], final ActionCallBackListener<String> callBack);

    /**
     * Same parameter list as addSleepCurves, in the same order; keep the two in step when either
     * changes.
     */
    public void updateSleepCurves(String accessToken, String up, String owasysid, int id, int type, boolean enable, String index, int start, int end, float data[], final ActionCallBackListener<String> callBack);
}
