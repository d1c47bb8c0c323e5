/*
 * Turns numeric error codes into user-facing messages drawn from a string array resource. The
 * array and a code-to-index map are held in static fields and filled the first time either static
 * accessor runs with a Context. getError either uses the number directly as an array index or
 * looks it up in the map, and an unmapped code falls back to entry 1.
 */
package com.norlebex.core.constant;

import android.content.Context;

import com.norlebex.core.R;

import java.util.HashMap;

public class ErrorEvents {
	private static HashMap<Integer,Integer> errorHashMap;
	private static String[] errorList;
	private static ErrorEvents errorEvents ;
	/**
	 * Writing static fields from a constructor means each new instance reloads the shared array
	 * and map; the static accessors create one only when none exists yet.
	 */
	public ErrorEvents(Context context) {
		errorList = context.getResources().getStringArray(R.array.app_error);
		// 錯誤碼 -> errorList 索引
		errorHashMap = new HashMap<Integer,Integer>();
		errorHashMap.put(101, 2);
		errorHashMap.put(102, 2);
		errorHashMap.put(103, 2);
		errorHashMap.put(104, 2);
		errorHashMap.put(105, 2);
		errorHashMap.put(106, 2);
		errorHashMap.put(107, 2);
		errorHashMap.put(108, 2);
		errorHashMap.put(109, 2);
		errorHashMap.put(1010, 2);
		errorHashMap.put(1011, 2);
		errorHashMap.put(1012, 2);
		errorHashMap.put(1013, 3);
		errorHashMap.put(1014, 35);
		errorHashMap.put(1015, 2);
		errorHashMap.put(201, 2);
		errorHashMap.put(202, 28);
		errorHashMap.put(203, 20);
		errorHashMap.put(301, 13);
		errorHashMap.put(302, 14);
		errorHashMap.put(303, 32);
		errorHashMap.put(304, 11);
		errorHashMap.put(305, 10);
		errorHashMap.put(306, 21);
		errorHashMap.put(307, 40);
		errorHashMap.put(408, 41);
		errorHashMap.put(409, 42);
	}
	public static String[] getErrorList(Context context){
		if(errorEvents == null){
			// Passing the application context keeps the stored instance from holding a reference
			// to a shorter-lived Context.
			errorEvents = new ErrorEvents(context.getApplicationContext());
		}
		return errorList;
	}

	public static String getError(Context context,int error,boolean isIndex) {
		if(errorEvents == null){
			errorEvents = new ErrorEvents(context.getApplicationContext());
		}
		int index = error;
		try{
			// An unmapped code makes get return null, and unboxing that into int throws the
			// NullPointerException caught below. For example, getError(ctx, 301, false) returns
			// errorList[13], while getError(ctx, 999, false) returns errorList[1].
			if(!isIndex)
				index = errorHashMap.get(error);
		}catch (NullPointerException e){
			e.printStackTrace();
			return  errorList[1];
		}
	    // With isIndex true the number is used as given, so it must lie inside the array or
	    // ArrayIndexOutOfBoundsException escapes.
	    return errorList[index];
	}

}
