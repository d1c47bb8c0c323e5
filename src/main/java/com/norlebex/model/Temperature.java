/*
 * Holds one temperature in Celsius, bounded either by two other Temperature objects or by plain
 * float limits. The setters accept Celsius or Fahrenheit as a float, as text, or as integer and
 * tenths parts. Each converts to Celsius, snaps to an even tenth and clamps to the bounds. turnUp
 * and turnDown instead move by a step and return false without changing anything if the result
 * would leave the bounds. Getters return the stored value in Celsius or converted to Fahrenheit,
 * as a number, a string, or split at the decimal point.
 */
package com.norlebex.model;

public class Temperature {
	private float temp;
	// 摄氏度 保留1位小数点
	private Temperature maxTemp , minTemp;// 溫度上下限
	private float defaultMaxTemp , defaultMinTemp;
	public Temperature(Temperature min , Temperature max ) {
		super();
		this.maxTemp = max;
		this.minTemp = min;
		// Starts at the lower bound, so min must not be null. The float limits 0 and 35 apply only
		// where a bound object is missing.
		this.temp = minTemp.getCentigrade() ;
		this.defaultMinTemp = 0 ;
		this.defaultMaxTemp = 35 ;
	}
	public Temperature(float min ,float max , float defaultTemp ) {
		super();
		this.defaultMaxTemp = max;
		this.defaultMinTemp = min;
		// With the bound objects null, only these float limits clamp. defaultTemp is stored as
		// given, without snapping or clamping.
		this.temp = defaultTemp ;
	}

	// ********************設置溫度方法************************
	public void setTemperature(float temp, boolean isCentigrade) {
		float newTemp = 0;
		if (isCentigrade) {
			// Even-tenth snapping: 22.3 gives tenths 223, which is odd, so it is stored as 22.2.
			// 72°F converts to 22.22, which gives tenths 222 and is stored as 22.2.
			newTemp = formatTemp(temp, true);
		} else {
			newTemp = formatTemp(FtoC(temp), true);
		}
		// Bound objects are used only when both exist; otherwise the float limits apply. With
		// limits 0 to 35, 40 becomes 35.0 and -2 becomes 0.0.
		if(this.maxTemp != null && this.minTemp != null ){
			if (newTemp > maxTemp.getCentigrade()) {
				this.temp = maxTemp.getCentigrade();
			} else if (newTemp < minTemp.getCentigrade()) {
				this.temp = minTemp.getCentigrade();
			}else{
				this.temp = newTemp;
			}
		}else{
			if (newTemp > defaultMaxTemp) {
				this.temp = defaultMaxTemp;
			} else if (newTemp < defaultMinTemp) {
				this.temp = defaultMinTemp;
			}else{
				this.temp = newTemp;
			}
		}
	}

	public void setTemperature(String temp, boolean isCentigrade) throws IllegalArgumentException{
		// Accepts digits only, optionally followed by one dot and a single digit. '-5', '22.25'
		// and '1e2' are therefore rejected with IllegalArgumentException.
		if (!isOneDigitDecimalOrInteger(temp)) {
			throw new IllegalArgumentException("Temperature Format Error");
		}
		setTemperature(Float.parseFloat(temp), isCentigrade);
	}

	public void setTemperature(int intPart, int oneDigitDecimal,
			boolean isCentigrade) {
		// For example, 22 and 5 give 22.5, which the float setter then snaps to 22.4.
		float temperature = intPart + 0.1f * oneDigitDecimal;
		setTemperature(temperature, isCentigrade);
	}

	public void setTemperature(String intPart, String oneDigitDecimal,
			boolean isCentigrade) {
		// Both parts must be digits only, so a sign is rejected. The decimal part is not limited
		// to one digit: '22' and '75' parse as 22.75, which then snaps to 22.8.
		if (!isNumeric(intPart) || !isNumeric(oneDigitDecimal)) {
			throw new IllegalArgumentException("Temperature Format Error");
		}
		float temp = Float.parseFloat(intPart + "." + oneDigitDecimal);
		setTemperature(temp, isCentigrade);
	}


	// 增加溫度 隻針對step增加
	public boolean turnUp(float step) {		
		float newTemp;
		newTemp = this.temp + step;
		// Rounding to one decimal removes float drift from repeated steps. Unlike the setters,
		// this path does no even-tenth snapping.
		newTemp = (float) Math.round(newTemp*10) /10;// 四舍五入保留一位小数
		// Only maxTemp decides between the bound object and the float limit. A step that would
		// pass the limit leaves temp unchanged and returns false instead of clamping.
		if (maxTemp != null) {
			if (newTemp <= maxTemp.getCentigrade()) {
				this.temp = newTemp;
				return true;
			}else{
				return false;
			}
		}
		if (newTemp <= defaultMaxTemp) {
			this.temp = newTemp;
			return true;
		} else {
			return false;
		}
	}

	public boolean turnDown(float step) {
		float newTemp;
		newTemp = this.temp - step;
		newTemp = (float) Math.round(newTemp*10) /10;// 四舍五入保留一位小数
		// Works like turnUp, checking against minTemp or the lower float limit.
		if (minTemp != null) {
			if (newTemp >= minTemp.getCentigrade()) {
				this.temp = newTemp;
				return true;
			} else {
				return false;
			}
		}
		if (newTemp >= defaultMinTemp) {
			this.temp = newTemp;
			return true;
		} else {
			return false;
		}
	}

	// ********************獲取温度方法************************
	public float getCentigrade() {
		return this.temp;
	}

	public float getFahrenheit() {
		return CtoF(this.temp);
	}

	public float getTemperature(boolean isFahrenheit) {
		if (!isFahrenheit) {
			return getCentigrade();
		} else {
			return getFahrenheit();
		}
	}

	public String toCentigradeString() {
		// Uses Java's float formatting, so 22.4 gives "22.4". The Fahrenheit forms below are not
		// rounded and may carry several decimals.
		return temp + "";
	}

	public String toFahrenheitString() {
		return CtoF(temp) + "";
	}

	public String toString(boolean isCentigrade) {
		if (isCentigrade) {
			return toCentigradeString();
		} else {
			return toFahrenheitString();
		}
	}

	public String[] getCentigradeArray() {
		String str = temp + "";
		// Splits at the dot, so 22.0 gives {"22", "0"} and 22.4 gives {"22", "4"}.
		return str.split("\\.");
	}

	public String[] getFahrenheitArray() {
		String str = CtoF(temp) + "";
		return str.split("\\.");
	}

	// ********************private方法********************
	private float CtoF(float temp) {
		return temp * 1.8f + 32f;
	}

	private float FtoC(float temp) {
		return (temp - 32f) / 1.8f;
	}

	private static float formatTemp(float temp, boolean isDigitTemp) {
		int tenths = 0;
		if (isDigitTemp) {
			tenths = Math.round(temp * 10);
			// Odd tenths drop by one to the even tenth below. For negative values the remainder is
			// -1, so they stay as rounded; for example, -0.3 stays -0.3.
			if (tenths % 2 == 1) {
				tenths = tenths - 1;
			}
		} else {
			tenths = Math.round(temp * 10);
		}
		return tenths / 10f;
	}

	/**
	 * 判斷是不是當前格式：一位小數的格式，整數位不限 或者 整數
	 */
	private static boolean isOneDigitDecimalOrInteger(String s) {
		// This check is needed because isNumeric returns true for an empty string.
		if (s.equals(""))
			return false;
		String[] split = s.split("\\.");
		if (split.length == 2) {
			if (split[1].length() != 1)
				return false;
			if (!isNumeric(split[0]) || !isNumeric(split[1])) {
				return false;
			}
			return true;
		} else {
			if (isNumeric(split[0])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scans from the end with Character.isDigit. An empty string returns true because the loop
	 * never runs.
	 */
	private static boolean isNumeric(String str) {
		int i = str.length();
		while (--i >= 0) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
