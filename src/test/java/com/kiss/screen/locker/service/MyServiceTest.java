/*
 * Runs MyService through Robolectric's ServiceController and checks which activity a screen-off
 * broadcast starts. screenOff() sends the broadcast, drains the main looper so the receiver runs,
 * and returns the next started activity, or null if there is none.
 */
package com.kiss.screen.locker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.example.snookerscreenlock.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void screenOffOpensLockOnceWhileRunningAndNothingOnceStopped() {
		ServiceController<MyService> service =
				Robolectric.buildService(MyService.class).create().startCommand(0, 1).startCommand(0, 2);

		Intent opened = screenOff();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull(shadowOf(app).getNextStartedActivity());

		service.destroy();
		assertNull(screenOff());
	}
}
