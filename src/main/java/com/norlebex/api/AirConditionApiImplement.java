/*
 * Implements the air-conditioner client calls, each as one HTTP request built on
 * ConstParameter.BASE_HOST. Reads put user_id, device_id and token into the URL path and go
 * through HttpEngine.doGet. Writes put the same credentials plus the new setting into a string map
 * and go through doPut, doPost or doDelete. Each call passes a Gson TypeToken so the body is
 * parsed as an ApiResponse holding a JSONArray, JSONObject or String. The class keeps no state
 * between calls, and an exception from the HTTP call becomes a failed ApiResponse with error code
 * 101.
 */
package com.norlebex.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method follows one pattern: build the URL, build the parameters, call HttpEngine inside
 * try, and turn any exception from that call into the same failure response.
 */
public class AirConditionApiImplement implements AirConditionApi {

	/**
	 * Error code placed in the fallback response. Any exception caught around an HTTP call
	 * produces it, not only timeouts, so this value alone does not tell failure kinds apart.
	 */
	private static final int ERROR_TIME_OUT = 101;

	public ApiResponse getList(String userId, String token) {
		// The list is scoped to the user only, so no device_id segment appears. Values are joined
		// without escaping, so each path segment is exactly the string passed, and a null becomes
		// the text "null".
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "list"
				+ "/user_id/" + userId + "/token/" + token;

		try {
			// The anonymous TypeToken subclass keeps the generic type ApiResponse<JSONArray> at
			// runtime so Gson can build the response. No separate parameters are passed, since
			// everything is already in the path.
			return HttpEngine.doGet(url, null, new TypeToken<ApiResponse<JSONArray>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			// The message is the literal string "ERROR_TIME_OUT" even though this call's declared
			// payload type is JSONArray. The raw ApiResponse type lets that compile, so callers
			// should check isSuccess before casting getMessage.
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse getData(String userId, String token, String deviceId) {
		// Path order is user_id, device_id, token; getInfo and getTimers use the same order and
		// the same JSONObject result type.
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "data"
				+ "/user_id/" + userId + "/device_id/" + deviceId + "/token/" + token;
		try {
			return HttpEngine.doGet(url, null, new TypeToken<ApiResponse<JSONObject>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse setOnOff(String userId, String token, String deviceId, boolean on) {
		// Writes send the credentials in the parameter map rather than the path. on_off is "1" or
		// "0", the same strings as AC_ON and AC_OFF.
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "on_off";
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("token", token);
		// Appending "" turns a null deviceId into the text "null" rather than a null map value.
		// Most setters below use the same idiom.
		map.put("device_id", deviceId + "");
		map.put("on_off", on ? "1" : "0");
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}

	}

	public ApiResponse setTargetTemp(String userId, String token, String deviceId, String temp) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "target_temp";
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		// temp is forwarded exactly as given, with no scaling; the timer methods below instead
		// send the temperature multiplied by ten.
		map.put("temp", temp);
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse setWorkMode(String userId, String token, String deviceId,
								   int workMode) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "work_mode";
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		// workMode is sent as its decimal text, with no range check here.
		map.put("work_mode", String.valueOf(workMode));
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse setFanSpeed(String userId, String token, String deviceId,
								   int fanSpeed) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "fan_speed";
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		map.put("fan_speed", String.valueOf(fanSpeed));
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse setHealthEnable(String userId, String token, String deviceId,
									   int enable) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "health_enable";
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		// enable is an int and goes out as its decimal text, unlike setEleLock, which maps a
		// boolean to "1" or "0".
		map.put("enable", String.valueOf(enable));
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse setWindUpDown(String userId, String token, String deviceId,
									 String switchState) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "wind_up_down";
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		// switchState is sent unchanged under the key switch. The interface constants
		// WIND_UP_DOWN_ON and WIND_UP_DOWN_OFF are "1" and "0".
		map.put("switch", switchState);
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse setWindLeftRight(String userId, String token, String deviceId,
										String switchState) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "wind_left_right";
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		// Uses the same switch key as setWindUpDown, so only the endpoint path tells the two axes
		// apart.
		map.put("switch", switchState);
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse setFollowMe(String userId, String token, String deviceId, String enable) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "follow_me";
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		// enable is a string here, matching FOLLOW_ME_ENABLE and FOLLOW_ME_DISABLE, and is sent
		// unchanged.
		map.put("enable", enable);
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse setEleLock(String userId, String token, String deviceId, boolean enable) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "ele_lock";
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		map.put("enable", enable ? "1" : "0");
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse bindAirCondition(String userId, String token, String deviceName,
										String deviceId) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "bind";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("token", token);
		// Binding puts deviceId in without the "" append, so a null id stays a null map value
		// here. The deviceName travels in the same map.
		map.put("device_id", deviceId);
		map.put("device_name", deviceName);
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}


	public ApiResponse unBindAirCondition(String userId, String token, String deviceId) {

		// Unbinding is a PUT to its own path carrying only the credentials, not a DELETE.
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "unbind";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}


	public ApiResponse getInfo(String userId, String token, String deviceId) {
		// Unlike the other calls, this URL starts from BASE_SUB_URL_NEW plus "acs/" instead of
		// SUB_AC_URL, so it reaches a different route prefix.
		String url = ConstParameter.BASE_HOST + ConstParameter.BASE_SUB_URL_NEW + "acs/" + "info_new"
				+ "/user_id/" + userId + "/device_id/" + deviceId + "/token/" + token;
		try {
			return HttpEngine.doGet(url, null, new TypeToken<ApiResponse<JSONObject>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse setName(String userId, String token, String deviceId, String name) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "name";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		map.put("name", name);
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse setTimeZone(String userId, String token, String deviceId, int timeZone, boolean autoDst) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "time_zone";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		// timeZone goes out as plain integer text. auto_dst is "1" or "0", matching
		// AUTO_DST_ENABLE and AUTO_DST_DISABLE.
		map.put("time_zone", timeZone + "");
		map.put("auto_dst", autoDst ? "1" : "0");
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse getTimers(String userId, String token, String deviceId) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "timers"
				+ "/user_id/" + userId + "/device_id/" + deviceId + "/token/" + token;
		try {
			// Timers are parsed as one JSONObject, while getSleepCurves below expects a JSONArray;
			// changing either TypeToken changes what getMessage returns.
			return HttpEngine.doGet(url, null, new TypeToken<ApiResponse<JSONObject>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}

	}

	public ApiResponse getSleepCurves(String userId, String token, String deviceId) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "sleep_curves"
				+ "/user_id/" + userId + "/device_id/" + deviceId + "/token/" + token;

		try {
			return HttpEngine.doGet(url, null, new TypeToken<ApiResponse<JSONArray>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}


	public ApiResponse addTimer(String userId, String token, String deviceId, int index, int days, boolean enable, int mode, String name, int speed, float temp, int time) {
		// Adding, updating and deleting a timer share the timer path and differ only by verb: POST
		// here, PUT in updateTimer, DELETE in deleteTimer.
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "timer";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		map.put("index", index + "");
		map.put("days", days + "");
		map.put("enable", enable ? "1" : "0");
		map.put("mode", mode + "");
		map.put("name", name);
		map.put("speed", speed + "");
		// The temperature is sent as an integer in tenths, so 26.5f becomes 265. The cast
		// truncates toward zero and drops any finer fraction: 26.57f gives about 265.7 and then
		// 265.
		map.put("temp", (int) (temp * 10) + "");
		map.put("time", time + "");
		try {
			return HttpEngine.doPost(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}

	}

	public ApiResponse updateTimer(String userId, String token, String deviceId, int index, int days, boolean enable, int mode, String name, int speed, float temp, int time) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "timer";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		// Sends the same fields as addTimer, including the tenths temperature; index is the only
		// field that names which timer is meant.
		map.put("index", index + "");
		map.put("days", days + "");
		map.put("enable", enable ? "1" : "0");
		map.put("mode", mode + "");
		map.put("name", name);
		map.put("speed", speed + "");
		map.put("temp", (int) (temp * 10) + "");
		map.put("time", time + "");
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}

	}

	public ApiResponse deleteTimer(String userId, String token, String deviceId, int index) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "timer";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		map.put("index", index + "");
		try {
			// Only index is sent besides the credentials, and the parameters go through doDelete.
			return HttpEngine.doDelete(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse enableTimer(String userId, String token, String deviceId, int index, boolean enable) {
		// Toggling uses its own timer_enable path and sends only index and the flag, leaving the
		// other timer fields out of the request.
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "timer_enable";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		map.put("index", index + "");
		map.put("enable", enable ? "1" : "0");
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse addSleepCurves(String userId, String token, String deviceId, int index, int days, boolean enable, String name, int sleep, int wakeup, float[] temp) {
		// Exactly 48 entries are read. temp must have at least 48, otherwise
		// ArrayIndexOutOfBoundsException is thrown here, before the try, and reaches the caller;
		// entries past 48 are ignored. Each float becomes its string form with no scaling, so
		// 26.5f becomes "26.5".
		String[] strings = new String[48];
		for (int i = 0; i < 48; i++) {
			strings[i] = temp[i] + "";
		}
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "sleep_curves";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		map.put("index", index + "");
		map.put("days", days + "");
		map.put("enable", enable ? "1" : "0");
		map.put("name", name);
		map.put("sleep", sleep + "");
		map.put("wakeup", wakeup + "");
		// Gson serialises the string array as one JSON array of strings, for example
		// ["26.5","26.0",...], which is sent as a single parameter value.
		map.put("temp", new Gson().toJson(strings));
		try {
			return HttpEngine.doPost(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse updateSleepCurves(String userId, String token, String deviceId, int index, int days, boolean enable, String name, int sleep, int wakeup, float[] temp) {
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "sleep_curves";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		map.put("index", index + "");
		map.put("days", days + "");
		map.put("enable", enable ? "1" : "0");
		map.put("name", name);
		map.put("sleep", sleep + "");
		map.put("wakeup", wakeup + "");
		// Here the float array itself is serialised, so the values are JSON numbers such as
		// [26.5,26.0,...]. Every entry is sent whatever the array's length, because no 48-entry
		// loop runs.
		map.put("temp", new Gson().toJson(temp));
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse deleteSleepCurves(String userId, String token, String deviceId, int index) {
		// Deleting a sleep curve is a PUT to its own delete_sleep_curves path, not a DELETE on
		// sleep_curves as timers use.
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "delete_sleep_curves";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		map.put("index", index + "");

		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	public ApiResponse enableSleepCurves(String userId, String token, String deviceId, int index, boolean enable) {
		// Same path and verb as updateSleepCurves; the request differs only in carrying just index
		// and enable.
		String url = ConstParameter.BASE_HOST + SUB_AC_URL + "sleep_curves";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("token", token);
		map.put("device_id", deviceId + "");
		map.put("index", index + "");
		map.put("enable", enable ? "1" : "0");
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	/**
	 * These four setters take deviceId before token, unlike every other method here, so swapped
	 * arguments at a call site still compile. They use the users/ prefix and put deviceId in
	 * without the "" append.
	 */
	@Override
	public ApiResponse setAcBrand(String userId, String deviceId, String token, String brand) {
		String url = ConstParameter.BASE_HOST + SUB_AC_USER_URL + "ac_brand_new";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("device_id", deviceId);
		map.put("brand", brand);
		map.put("token", token);
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	@Override
	public ApiResponse setAcCode(String userId, String deviceId, String token, String code) {
		String url = ConstParameter.BASE_HOST + SUB_AC_USER_URL + "ac_code_new";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("device_id", deviceId);
		map.put("code", code);
		map.put("token", token);
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	@Override
	public ApiResponse setAcModel(String userId, String deviceId, String token, String model) {
		String url = ConstParameter.BASE_HOST + SUB_AC_USER_URL + "ac_model_new";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("device_id", deviceId);
		map.put("model", model);
		map.put("token", token);
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}

	@Override
	public ApiResponse setAcSerialNumber(String userId, String deviceId, String token, String serialNumber) {
		String url = ConstParameter.BASE_HOST + SUB_AC_USER_URL + "ac_serial_number_new";
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("device_id", deviceId);
		map.put("serial_number", serialNumber);
		map.put("token", token);
		try {
			return HttpEngine.doPut(url, map, new TypeToken<ApiResponse<String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResponse(false, "ERROR_TIME_OUT", ERROR_TIME_OUT);
		}
	}
}
