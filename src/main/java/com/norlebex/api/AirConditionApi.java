package com.norlebex.api;

public interface AirConditionApi {

	/**
	 * Switch values travel as the strings "1" and "0". The setters that take a String switch or
	 * enable parameter send it unchanged, so pass one of these constants.
	 */
	String AC_ON = "1";
	String AC_OFF = "0";

	String WIND_UP_DOWN_ON = "1";
	String WIND_UP_DOWN_OFF = "0";
	String WIND_LEFT_RIGHT_ON = "1";
	String WIND_LEFT_RIGHT_OFF = "0";

	String FOLLOW_ME_ENABLE = "1";
	String FOLLOW_ME_DISABLE = "0";

	String ELE_LOCK_ENABLE = "1";
	String ELE_LOCK_DISABLE = "0";

	String AUTO_DST_ENABLE = "1";
	String AUTO_DST_DISABLE = "0";

	/**
	 * The implementation appends both paths to ConstParameter.BASE_HOST. Device settings go under
	 * acs/; brand, code, model and serial number go under users/.
	 */
	String SUB_AC_URL = ConstParameter.BASE_SUB_URL + "acs/";
	String SUB_AC_USER_URL = ConstParameter.BASE_SUB_URL + "users/";


	/**
	 * In AirConditionApiImplement a failed request returns an ApiResponse with isSuccess() false
	 * and error code 101 instead of throwing.
	 */
	ApiResponse getInfo(String userId, String token, String deviceId);

	/**
	 * 获取空调设备列表
	 *
	 * @param userId
	 * @param token
	 * @return
	 */
	ApiResponse getList(String userId, String token);

	/**
	 * 获取空调设备数据
	 *
	 * @param userId
	 * @param token
	 * @param deviceId
	 * @return
	 */
	ApiResponse getData(String userId, String token, String deviceId);

	/**
	 * 空调开关控制
	 *
	 * @param userId
	 * @param token
	 * @param deviceId
	 * @param on       true:打开,false:关闭
	 * @return
	 */
	ApiResponse setOnOff(String userId, String token, String deviceId, boolean on);

	/**
	 * 设置目标温度
	 *
	 * @param userId
	 * @param token
	 * @param deviceId
	 * @param temp
	 * @return
	 */
	ApiResponse setTargetTemp(String userId, String token, String deviceId, String temp);

	/**
	 * 设置空调模式
	 *
	 * @param userId
	 * @param token
	 * @param deviceId
	 * @param workMode
	 * @return
	 */
	ApiResponse setWorkMode(String userId, String token, String deviceId, int workMode);

	/**
	 * 设置风量
	 *
	 * @param userId
	 * @param token
	 * @param deviceId
	 * @param fanSpeed
	 * @return
	 */
	ApiResponse setFanSpeed(String userId, String token, String deviceId, int fanSpeed);

	/**
	 * 设置健康功能
	 *
	 * @param userId
	 * @param token
	 * @param deviceId
	 * @param enable
	 * @return
	 */
	ApiResponse setHealthEnable(String userId, String token, String deviceId, int enable);

	/**
	 * 设置上下风向
	 *
	 * @param userId
	 * @param token
	 * @param deviceId
	 * @param switchState
	 * @return
	 */
	ApiResponse setWindUpDown(String userId, String token, String deviceId, String switchState);

	/**
	 * 设置左右风向
	 *
	 * @param userId
	 * @param token
	 * @param deviceId
	 * @param switchState
	 * @return
	 */
	ApiResponse setWindLeftRight(String userId, String token, String deviceId, String switchState);

	/**
	 * 设置FOLLOW ME功能
	 *
	 * @param userId
	 * @param token
	 * @param deviceId
	 * @param enable
	 * @return
	 */
	ApiResponse setFollowMe(String userId, String token, String deviceId, String enable);

	/**
	 * 设置儿童锁
	 *
	 * @param userId
	 * @param token
	 * @param deviceId
	 * @param enable
	 * @return
	 */
	ApiResponse setEleLock(String userId, String token, String deviceId, boolean enable);


	/**
	 * 添加空调到列表
	 *
	 * @param userId
	 * @param token
	 * @param deviceName
	 * @param deviceId
	 * @return
	 */
	ApiResponse bindAirCondition(String userId, String token, String deviceName, String deviceId);

	/**
	 * 从列表中删除空调
	 *
	 * @param userId
	 * @param token
	 * @param deviceId
	 * @return
	 */
	ApiResponse unBindAirCondition(String userId, String token, String deviceId);


	ApiResponse setName(String userId, String token, String deviceId, String name);

	/**
	 * timeZone is sent as its decimal value. autoDst is sent as "1" or "0", matching
	 * AUTO_DST_ENABLE and AUTO_DST_DISABLE.
	 */
	ApiResponse setTimeZone(String userId, String token, String deviceId, int timeZone, boolean autoDst);


	ApiResponse getTimers(String userId, String token, String deviceId);

	ApiResponse getSleepCurves(String userId, String token, String deviceId);

	/**
	 * 添加定时器
	 *
	 * @param userId
	 * @param token
	 * @param deviceId
	 * @param index
	 * @param days
	 * @param enable
	 * @param mode
	 * @param name
	 * @param speed
	 * @param temp
	 * @param time
	 * @return
	 */
	ApiResponse addTimer(String userId, String token, String deviceId, int index, int days, boolean enable, int mode,
						 String name, int speed, float temp, int time);

	/**
	 * Takes the same fields as addTimer and sends them to the same timer endpoint with PUT instead
	 * of POST. temp is sent in tenths.
	 */
	ApiResponse updateTimer(String userId, String token, String deviceId, int index, int days, boolean enable, int mode,
							String name, int speed, float temp, int time);

	ApiResponse deleteTimer(String userId, String token, String deviceId, int index);

	ApiResponse enableTimer(String userId, String token, String deviceId, int index, boolean enable);

	/**
	 * temp must hold at least 48 values. The implementation reads exactly the first 48 and throws
	 * for a shorter array.
	 */
	ApiResponse addSleepCurves(String userId, String token, String deviceId, int index, int days, boolean enable,
							   String name, int sleep, int wakeup, float[] temp);

	ApiResponse updateSleepCurves(String userId, String token, String deviceId, int index, int days, boolean enable,
								  String name, int sleep, int wakeup, float[] temp);

	ApiResponse deleteSleepCurves(String userId, String token, String deviceId, int index);

	ApiResponse enableSleepCurves(String userId, String token, String deviceId, int index, boolean enable);

	/**
	 * These four methods take deviceId before token, the reverse of every other method here.
	 * Swapping the two still compiles but sends the wrong values.
	 */
	ApiResponse setAcBrand(String userId, String deviceId, String token, String brand);

	ApiResponse setAcCode(String userId, String deviceId, String token, String code);

	ApiResponse setAcModel(String userId, String deviceId, String token, String model);

	ApiResponse setAcSerialNumber(String userId, String deviceId, String token, String serialNumber);

}
