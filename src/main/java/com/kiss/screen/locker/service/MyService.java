/*
 * Registers one screen-off receiver in onCreate and removes it in onDestroy, so screen-off opens
 * MainActivity only while the service exists. The receiver starts the activity itself, and binding
 * is refused because onBind returns null.
 */
package com.kiss.screen.locker.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.example.snookerscreenlock.MainActivity;

/**
 * Lock service. While it runs, the screen going off opens the lock screen, so that it is up when
 * the screen comes back on.
 */
public class MyService extends Service {

	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Intent lock = new Intent(context, MainActivity.class);
			// A receiver's context is not an activity, so Android needs the new-task flag to start
			// an activity from it.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lock);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs once while the service lives, so a second start registers nothing twice.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}
}
