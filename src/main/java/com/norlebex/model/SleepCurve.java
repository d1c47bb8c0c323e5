/*
 * Describes a named sleep schedule with sleep and wake-up slots, repeat days as a seven-bit mask,
 * mode, fan speed and a temperature array. The int constructor builds a ready-to-use curve from
 * the current clock, with random temperatures and a random name. The no-argument constructor sets
 * only index and sleep time to 0 and leaves the temperatures null. The day helpers each read one
 * bit of the mask.
 */
package com.norlebex.model;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class SleepCurve {
	private String name = "";
	private boolean enable; // 激活
	private int work_mode;
	private int fan_speed;
	private int index; // 定時編號
	private int repeatDays; // 定時的重複日 7位 從最低位起：周日 - 周六
	// ,bit為1表示重複0 表示不重複
	private int wakeupTime;
	private int sleepTime; // 開啟時間
	/**
	 * The int constructor sizes this at 48 entries, the same count as the half-hour slots used by
	 * sleepTime and wakeupTime; the no-argument constructor leaves it null.
	 */
	private float[] temperatures; 

	public SleepCurve() {
		this.index = 0;
		// index is 0 at this point, so this sets sleepTime to 0.
		this.setSleepTime(index);
	}

	public SleepCurve(int index) {
		this.index = index;
		temperatures = new float[48];
		for (int i = 0; i < 48; i++) {
			// Each value falls between 16 and 30 and is rounded to one decimal. Formatting with
			// Locale.US gives a dot as the decimal separator, which parseFloat accepts in any
			// device locale.
			temperatures[i] = Float.parseFloat(String.format(Locale.US, "%.1f", (float) (16 + 14 * Math.random())));
		}
		// 獲得當前日期
		Calendar calendar = Calendar.getInstance();
		// 獲取當前時間點
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMin = calendar.get(Calendar.MINUTE);
		// 獲取當前星期幾
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// 設置定時開關

		this.sleepTime = currentHour * 2 + (currentMin > 29 ? 1 : 0);
		// Sleep slot counts half hours since midnight, so 14:45 gives 14*2+1 = 29. Wake-up is five
		// slots (2.5 hours) later and wraps past midnight, so sleeping at slot 45 wakes at
		// (45+5)%48 = 2.
		this.wakeupTime = (this.sleepTime + 5) % 48;
		// DAY_OF_WEEK minus 1 runs from Sunday 0 to Saturday 6, so only today's bit is set; on a
		// Wednesday that is 1<<3 = 8.
		repeatDays = 1 << dayOfWeek;
		this.enable = true;
		// The default name is five random lowercase letters.
		this.name = getRandomString(5);
	}
	public int getFan_speed() {
		return fan_speed;
	}
	public void setFan_speed(int fan_speed) {
		this.fan_speed = fan_speed;
	}

	public int getWork_mode() {
		return work_mode;
	}

	public void setWork_mode(int work_mode) {
		this.work_mode = work_mode;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRepeatDays() {
		return repeatDays;
	}

	public void setRepeatDays(int repeatDays) {
		this.repeatDays = repeatDays;
	}

	public int getSleepTime() {
		return sleepTime;
	}

	public void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	public int getWakeupTime() {
		return wakeupTime;
	}

	public void setWakeupTime(int wakeupTime) {
		this.wakeupTime = wakeupTime;
	}

	public float[] getTemperatures() {
		return temperatures;
	}

	public void setTemperatures(float[] temperatures) {
		this.temperatures = temperatures;
	}

	public boolean isRepeatSun() {// 周日
		int has = repeatDays & 1;
		return (has == 1);
	}

	public boolean isRepeatMon() {
		int has = (repeatDays >> 1) & 1;
		return (has == 1);
	}

	public boolean isRepeatTues() {
		int has = (repeatDays >> 2) & 1;
		return (has == 1);
	}

	public boolean isRepeatWed() {
		int has = (repeatDays >> 3) & 1;
		return (has == 1);
	}

	public boolean isRepeatThur() {
		int has = (repeatDays >> 4) & 1;
		return (has == 1);
	}

	public boolean isRepeatFri() {
		int has = (repeatDays >> 5) & 1;
		return (has == 1);
	}

	public boolean isRepeatSat() {// 星期六
		int has = (repeatDays >> 6) & 1;
		return (has == 1);
	}
	
	/**
	 * 127 has all seven low bits set, meaning every day from Sunday to Saturday; any higher bit
	 * also set makes this false.
	 */
	public boolean isAllRepeat( ){
		return repeatDays == 127;
	}
	public boolean isNoRepeat( ){
		return repeatDays == 0;
	}
	/**
	 * Picks each character uniformly from a to z with a new Random and returns a string of exactly
	 * length letters, or an empty string for length 0.
	 */
	public String getRandomString(int length) {    
	    String base = "abcdefghijklmnopqrstuvwxyz";
	    Random random = new Random();    
	    StringBuffer sb = new StringBuffer(); 
	    for (int i = 0; i < length; i++) {    
	        int number = random.nextInt(base.length());    
	        sb.append(base.charAt(number));    
	    }    
	    return sb.toString();    
	} 
}
