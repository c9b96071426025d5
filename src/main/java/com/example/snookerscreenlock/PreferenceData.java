/*
 * Reads and writes the demo flag in the app's default shared preferences, a different file from
 * the one SettingActivity opens by name. getDemo gives false when the key was never stored, and
 * setDemo commits synchronously.
 */
package com.example.snookerscreenlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {

	public static SharedPreferences getSharedPreferences(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static Boolean getDemo(Context ctx) {
		return getSharedPreferences(ctx).getBoolean(Constant.ENABLE_DEMO, false);
	}

	 
	  /** Sets stored values of state in shared preferences */
	public static void setDemo(Context ctx, Boolean value) {
		SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
	    editor.putBoolean(Constant.ENABLE_DEMO, value);
	 
	    editor.commit();
		
	}

}
