/*
 * Holds the state of one air conditioner: power, online status, room and target temperature, mode,
 * fan speed, airflow flags, lock, time-zone settings, identity fields, and lists of timers and
 * sleep curves. Two sets of mode and fan-speed constants use different numbers, so the same int in
 * workMode or fanSpeed means different things depending on which set the caller follows. Getters
 * and setters expose the fields directly, and getTimer and getSleepCurve search their lists by
 * each entry's own index rather than by list position.
 */
package com.norlebex.model;

import java.util.ArrayList;
import java.util.List;

public class AirCondition {
	// 冷氣工作mode，老機型
	public static final int WORK_MODE_COOLING = 1;     	// 制冷模式
	public static final int WORK_MODE_HEATING = 2;     	// 制熱模式
	public static final int WORK_MODE_BLOWING = 3;     	// 送風模式
	public static final int WORK_MODE_DESICCANT = 4;   	// 抽濕模式
	public static final int WORK_MODE_AUTO = 0;   	// 自動（保留）
	// 老version 風速設定
	public static final int FAN_SPEED_AUTO = 3;			//風扇模式 自動檔位
	/**
	 * Older fan-speed codes run from high at 0 to low at 2, with auto at 3, which is the reverse
	 * of the newer codes below.
	 */
	public static final int FAN_SPEED_HIGH = 0;        	//風扇模式 高質量模式
	public static final int FAN_SPEED_MIDDLE = 1;       //風扇模式 中質量模式
	public static final int FAN_SPEED_LOW = 2;          //風扇模式 低質量模式
	
	
	// 冷氣工作mode，新機型
	public static final int WORK_MODE_NEW_COOLING = 1;     	// 制冷模式
	/**
	 * Newer mode codes overlap the older ones: 1 means cooling in both sets, but 2 is drying here
	 * and heating in the older set, so workMode has to be read against the matching constant set.
	 */
	public static final int WORK_MODE_NEW_DRY = 2;     	// 抽濕模式
	public static final int WORK_MODE_NEW_HEALTH_DESICCANT = 3;   	// 健康抽濕（保留）
	public static final int WORK_MODE_NEW_HEATING = 4;   	// 制熱
	public static final int WORK_MODE_NEW_ENERGY = 5;   	// 節能
	public static final int WORK_MODE_NEW_BLOWING = 6;   	//送風
	// 風速設定
	public static final int FAN_SPEED_NEW_AUTO = 5;			//風扇模式 自動檔位
	/**
	 * Newer fan-speed codes start with high at 1 and put auto at 5; no constant uses 4.
	 */
	public static final int FAN_SPEED_NEW_HIGH = 1;        	//風扇模式 高質量模式
	public static final int FAN_SPEED_NEW_MIDDLE = 2;       //風扇模式 中質量模式
	public static final int FAN_SPEED_NEW_LOW = 3;          //風扇模式 低質量模式
	private String id;
	private String version;    // 版本號（固件)
	private boolean on;        // 電源開關
	private boolean online;    // 網絡連接狀態
	private int alarm;         // 報警信息
	private Temperature roomTemp ;    // 房間溫度
	private Temperature targetTemp ;  // 設置溫度(機器溫度)
	private int power;         // 功率
	private int workMode;      // 工作模式
	private int fanSpeed;           // 風速設置
	private boolean windUpDown;         // 上下出風
	private boolean windLeftRight;       // 左右出風
	private boolean followMe;           // 感應自身
	private boolean electricalLock;     // 閉鎖功
	private int timeZone;      // 時區
	private boolean dstEnable; // 冬夏令時間
	private boolean dstActive;
	private int wifiSignalStrength;  //無線信號強度
	private String name;		//app 添加設別名字
	private String acBrand;			 //冷氣品牌名字
	private String acCode;			//冷氣品牌編號
	private String acModel;		//品牌型號
	private String acSerialNumber;		//品牌序號號
	/**
	 * Defaults to false, and only setIs2ndAC changes it.
	 */
	private boolean is2ndAC = false;			//是否是第二台冷氣
	private List<Timer> timers;
	private List<SleepCurve> sleepCurves;
	/**
	 * String copies of the room and target temperatures, stored apart from roomTemp and
	 * targetTemp; nothing in this class keeps the two forms in step.
	 */
	private String room_temp;				//獲取的房間溫度
	private String target_room_temp;		//獲取的目標房間溫度
	private boolean healthEnable;			//健康運作
	
	/**
	 * Starts with empty timer and sleep-curve lists so getTimer and getSleepCurve can iterate at
	 * once, and with temperature objects bounded by float limits.
	 */
	public AirCondition() {
		super();
		this.timers =  new ArrayList<Timer>();
		this.sleepCurves = new ArrayList<SleepCurve>();
		// Room temperature may range from -273 to 100 and target temperature from 0 to 35, and
		// both start at 15.
		this.roomTemp = new Temperature(-273f, 100f, 15f);
		this.targetTemp = new Temperature(0f, 35f, 15f);
		this.name = "";
	}
   
	// 初始化部分
	public void init(boolean on, 
    Temperature roomTemp, Temperature targetTemp,  
	int power, int workMode, int fanSpeed, 
	boolean windUpDown, boolean windLeftRight, 
    boolean electricalLock, int alarm) {
	    // Sets the core operating state in one call. followMe, online, time-zone and identity
	    // fields are left as they were, and the passed Temperature objects replace the defaults by
	    // reference.
	    this.on = on;
	    this.roomTemp = roomTemp;
	    this.targetTemp = targetTemp;
	    this.power = power;
	    this.workMode = workMode;
	    this.fanSpeed = fanSpeed;
	    this.windUpDown = windUpDown;
	    this.windLeftRight = windLeftRight;
	    this.electricalLock = electricalLock;
	    this.alarm = alarm;
    }
	public boolean is2ndAC() {
		return is2ndAC;
	}

	public void setIs2ndAC(boolean is2ndAC) {
		this.is2ndAC = is2ndAC;
	}

	public String getRoom_temp() {
		return room_temp;
	}

	public void setRoom_temp(String room_temp) {
		this.room_temp = room_temp;
	}

	public String getTarget_room_temp() {
		return target_room_temp;
	}

	public void setTarget_room_temp(String target_room_temp) {
		this.target_room_temp = target_room_temp;
	}

	public boolean isHealthEnable() {
		return healthEnable;
	}

	public void setHealthEnable(boolean healthEnable) {
		this.healthEnable = healthEnable;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public boolean isOnline() {
		return online;
	}
	
	public void setOnline(boolean online) {
		this.online = online;
	}
	
	public boolean isOn() {
		return on;
	}
	
	public void setOn(boolean on) {
		this.on = on;
	}
	
	/**
	 * Returns the live object, so calling setTemperature or turnUp on it changes this air
	 * conditioner's state directly.
	 */
	public Temperature getRoomTemp() {
		return roomTemp;
	}
	
	public void setRoomTemp(Temperature roomTemp) {
		this.roomTemp = roomTemp;
	}
	
	public Temperature getTargetTemp() {
		return targetTemp;
	}
	
	public void setTargetTemp(Temperature targetTemp) {
		this.targetTemp = targetTemp;
	}
	
	public int getPower() {
		return power;
	}
	
	public void setPower(int power) {
		this.power = power;
	}
	
	public int getWorkMode() {
		return workMode;
	}
	
	public void setWorkMode(int workMode) {
		this.workMode = workMode;
	}
	
	public int getFanSpeed() {
		return fanSpeed;
	}
	
	public void setFanSpeed(int fanSpeed) {
		this.fanSpeed = fanSpeed;
	}
	
	public boolean isWindUpDown() {
		return windUpDown;
	}
	
	public void setWindUpDown(boolean windUpDown) {
		this.windUpDown = windUpDown;
	}
	
	public boolean isWindLeftRight() {
		return windLeftRight;
	}
	
	public void setWindLeftRight(boolean windLeftRight) {
		this.windLeftRight = windLeftRight;
	}
	
	public boolean isFollowMe() {
		return followMe;
	}
	
	public void setFollowMe(boolean followMe) {
		this.followMe = followMe;
	}
	
	public boolean isElectricalLock() {
		return electricalLock;
	}
	
	public void setElectricalLock(boolean electricalLock) {
		this.electricalLock = electricalLock;
	}
	
	public int getAlarm() {
		return alarm;
	}
	
	public void setAlarm(int alarm) {
		this.alarm = alarm;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	public boolean isDstEnable() {
		return dstEnable;
	}

	public void setDstEnable(boolean dstEnable) {
		this.dstEnable = dstEnable;
	}

	public boolean isDstActive() {
		return dstActive;
	}

	public void setDstActive(boolean dstActive) {
		this.dstActive = dstActive;
	}
	
	
	public int getWifiSignalStrength() {
		return wifiSignalStrength;
	}

	public void setWifiSignalStrength(int wifiSignalStrength) {
		this.wifiSignalStrength = wifiSignalStrength;
	}
	
	/**
	 * Brand, model, code and serial accessors use shorter names than the ac-prefixed fields they
	 * read and write.
	 */
	public String getBrand() {
		return acBrand;
	}

	public void setBrand(String acBrand) {
		this.acBrand = acBrand;
	}
	
	public String getModel() {
		return acModel;
	}

	public void setModel(String acModel) {
		this.acModel = acModel;
	}
	
	public String getCode() {
		return acCode;
	}

	public void setCode(String acCode) {
		this.acCode = acCode;
	}
	
	public String getSerialNumber() {
		return acSerialNumber;
	}

	public void setSerialNumber(String acSerialNumber) {
		this.acSerialNumber = acSerialNumber;
	}

	/**
	 * Returns the list itself, so entries added through it are found by getTimer.
	 */
	public List<Timer> getTimers() {
		return timers;
	}

	/**
	 * A non-null list is expected, since getTimer iterates it without a check.
	 */
	public void setTimers(List<Timer> timers) {
		this.timers = timers;
	}

	/**
	 * Linear search on Timer.getIndex that returns the first match, so a later timer with a
	 * duplicate index is never returned, and returns null when none matches. For example, with
	 * timers indexed 0 and 2, getTimer(2) returns the second and getTimer(1) returns null.
	 */
	public Timer getTimer(int index){
		for(Timer timer : timers){
			if(timer.getIndex() == index) {
				return timer ;
			}
		}
		return null;
	}
	public List<SleepCurve> getSleepCurves() {
		return sleepCurves;
	}

	public void setSleepCurves(List<SleepCurve> sleepCurves) {
		this.sleepCurves = sleepCurves;
	}
	
	/**
	 * Searches the sleep curves the same way, by their own index, and returns null when the index
	 * is absent.
	 */
	public SleepCurve getSleepCurve(int index){
		for(SleepCurve curve : sleepCurves){
			if(curve.getIndex() == index) {
				return curve ;
			}
		}
		return null;
	}
	
}
