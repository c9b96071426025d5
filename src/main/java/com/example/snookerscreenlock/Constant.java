/*
 * String keys naming a preference file and the flags stored in it.
 */
package com.example.snookerscreenlock;

public class Constant {

	public static String SHARE_PREFERENCE = "sharePreference";
	public static String SERVICE = "service";
	public static String ENABLE_LOCK = "Lock";
	public static String ENABLE_DEMO = "demo";

}
