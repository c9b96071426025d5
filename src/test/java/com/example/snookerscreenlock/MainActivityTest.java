/*
 * Drives MainActivity under Robolectric and reaches its views through wrapperView, which must be
 * attached to a window while the lock is open. Shadows of ConnectivityManager, TelephonyManager
 * and ActivityManager stand in for network, call and task state. The tests cover these behaviours:
 * the overlay attaching and detaching, the banner going GONE offline, the swipe distance that
 * unlocks, keys being swallowed, call states closing the lock or starting MyService, and
 * isApplicationSentToBackground.
 */
package com.example.snookerscreenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.kiss.screen.locker.service.MyService;
import com.welrezo.snooker.screen.locker.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call builds a fresh activity through setup and never destroys it, so locks made earlier
	 * in a test stay open alongside it.
	 */
	private static MainActivity lock() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Swipes on touchTrans, ending at the given fraction of a third of the display height. */
	private static void swipe(MainActivity activity, float fractionOfThird) {
		// Integer division drops the remainder. On a 1920-pixel display the third is 640, so a
		// fraction of -0.4 ends the swipe at y -256, above the view.
		int third = activity.getWindowManager().getDefaultDisplay().getHeight() / 3;
		View touch = activity.wrapperView.findViewById(R.id.touchTrans);
		long now = SystemClock.uptimeMillis();
		// Both events share one downTime, the up event comes 100 ms later, and only y changes, so
		// the swipe is purely vertical.
		touch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		touch.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10,
				fractionOfThird * third, 0));
		// Three seconds of fake time let any work the swipe posts with a delay run before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void layoutIsAnOverlayWithBannerAndDestroyRemovesIt() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		assertTrue(activity.wrapperView.isAttachedToWindow());
		assertNotNull(activity.wrapperView.findViewById(R.id.imgRed));
		assertEquals(View.VISIBLE, activity.wrapperView.findViewById(R.id.adLayout).getVisibility());

		controller.destroy();
		// Draining the main looper runs any removal posted during destroy before detachment is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.wrapperView.isAttachedToWindow());
	}

	@Test
	public void offlineHidesBanner() {
		// A null active network is how the shadow reports no connection. The banner must then be
		// GONE, not merely INVISIBLE.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(View.GONE, lock().wrapperView.findViewById(R.id.adLayout).getVisibility());
	}

	@Test
	public void shortSwipeStaysLockedAndLongSwipePocketsRedBallAndUnlocks() {
		MainActivity activity = lock();
		View red = activity.wrapperView.findViewById(R.id.imgRed);

		// Ending at 0.3 of a third leaves the ball and the lock in place, while 0.4 hides it and
		// finishes, so the unlock threshold lies between those two distances.
		swipe(activity, -0.3f);
		assertEquals(View.VISIBLE, red.getVisibility());
		assertFalse(activity.isFinishing());

		swipe(activity, -0.4f);
		assertEquals(View.GONE, red.getVisibility());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void everyKeyIsConsumed() {
		MainActivity activity = lock();
		// Each down event must report handled, and its up event is sent too. After all four keys
		// the activity must still be running.
		for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_UP,
				KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_A}) {
			assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertFalse(activity.isFinishing());
	}

	@Test
	public void ringingAndOffHookCloseLockIdleStartsServiceAndDestroyedLockStopsListening() {
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		// A lock that is opened and then destroyed must stop listening. Starts recorded while it
		// was open are cleared, so a later IDLE must record no service start.
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		shadowOf(app).clearStartedServices();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(app).getNextStartedService());

		MainActivity ringing = lock();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(ringing.isFinishing());

		MainActivity offHook = lock();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(offHook.isFinishing());

		// Starts made while this last lock opens are cleared, so the service read below is the one
		// caused by returning to IDLE.
		lock();
		shadowOf(app).clearStartedServices();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(MyService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * Fakes a task list of one task whose base activity belongs to topPackage, then asks the
	 * activity whether that counts as the app being in the background.
	 */
	private static boolean sentToBackground(MainActivity activity, String topPackage) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(topPackage, topPackage + ".Main");
		shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(List.of(task));
		return activity.isApplicationSentToBackground(activity);
	}

	@Test
	public void sentToBackgroundOnlyForAnotherPackageAndFalseOnError() {
		MainActivity activity = lock();
		assertTrue(sentToBackground(activity, "com.other.app"));
		assertFalse(sentToBackground(activity, activity.getPackageName()));
		// A context whose getSystemService throws SecurityException must make the check return
		// false instead of propagating the exception.
		assertFalse(activity.isApplicationSentToBackground(new ContextWrapper(activity) {
			@Override
			public Object getSystemService(String name) {
				throw new SecurityException("no tasks");
			}
		}));
	}
}
