/*
 * Holds one scheduled timer: target temperature, name, index, mode, fan speed, enabled flag, start
 * time and a repeat-day bit mask. The constructor sets a target temperature bounded 0 to 35 that
 * starts at 15, and an empty name. The repeat helpers read or change single bits of the mask,
 * using the day number as the bit position.
 */
package com.norlebex.model;

public class Timer {
	private Temperature targetTemp ;  // 設置溫度(機器溫度)
	private String name;
	private int index; // 定時編號
	private int workMode; // 工作模式
	private boolean enable; // 定時狀態（開啟(true）／關閉(false)）
	private int fanSpeed;
	private int repeatDays; // 定時的重複日 7位 從最低位起：周日 - 周六
	private int startTime; // 開啟時間
	public Temperature getTargetTemp() {
		return targetTemp;
	}
	public Timer() {
		super();
		targetTemp = new Temperature(0f, 35f, 15f);
		name = "";
	}
	public void setTargetTemp(Temperature targetTemp) {
		this.targetTemp = targetTemp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public int getFanSpeed() {
		return fanSpeed;
	}

	public void setFanSpeed(int fanSpeed) {
		this.fanSpeed = fanSpeed;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getWorkMode() {
		return workMode;
	}
	public void setWorkMode(int workMode) {
		this.workMode = workMode;
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public int getStartTime() {
		return startTime;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public int getRepeatDays() {
		return repeatDays;
	}
	public void setRepeatDays(int repeatDays) {
		this.repeatDays = repeatDays;
	}
	/**
	 * True when any bit is set, that is, when the timer repeats on at least one day.
	 */
	public boolean isRepeat(){
		return (this.repeatDays != 0);
	}
	public boolean isRepeat(int day){
		// day is a bit position. With repeatDays 10 (binary 1010), isRepeat(1) and isRepeat(3) are
		// true and isRepeat(0) is false.
		int has = (this.repeatDays>>day) & 1;
		return has == 1;
	}
	public void setRepeat(int day,boolean repeat){
		if(repeat){
			// Setting or clearing one day leaves the other bits untouched; for example,
			// setRepeat(3, false) on 10 gives 2.
			this.repeatDays = this.repeatDays | (1 << day); 
		}else{
			this.repeatDays = this.repeatDays & ~(1<<day);
		}
	}
}
