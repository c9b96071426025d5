/*
 * Drives SettingActivity under Robolectric, with the lock flag kept as Constant.ENABLE_LOCK in the
 * Constant.SHARE_PREFERENCE file. Opening the activity must make the check image and MyService's
 * running state follow the stored flag, and must build the banner unless offline. Clicking the
 * switch flips the flag, image and service together and shows a toast. Shadows fake call state and
 * connectivity, and reflection swaps in a recording StartAppAd to observe lifecycle forwarding.
 */
package com.example.snookerscreenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.kiss.screen.locker.service.MyService;
import com.startapp.android.publish.StartAppAd;
import com.welrezo.snooker.screen.locker.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * This is the same private file the activity reads. It starts empty in every test, so storing
	 * nothing means the flag is missing.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the resource id the check drawable was inflated from, which is compared against
	 * on_btn and off_btn.
	 */
	private static int shownImage(SettingActivity activity) {
		ImageView check = activity.findViewById(R.id.check);
		return shadowOf(check.getDrawable()).getCreatedFromResId();
	}

	private static String serviceOf(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void storedFlagOnShowsOnAndStartsServiceWithBanner() {
		// commit writes synchronously, so the flag is in place before the activity reads it during
		// create.
		prefs().edit().putBoolean(Constant.ENABLE_LOCK, true).commit();
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

		assertEquals(R.drawable.on_btn, shownImage(activity));
		assertEquals(MyService.class.getName(), serviceOf(shadowOf(app).getNextStartedService()));
		LinearLayout adLayout = activity.findViewById(R.id.adLayout);
		assertEquals(View.VISIBLE, adLayout.getVisibility());
		// The banner view must be adLayout's first child.
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
	}

	@Test
	public void missingFlagShowsOffAndStopsServiceAndOfflineHidesBanner() {
		// With no flag stored, the lock counts as off, so opening records a stop of MyService
		// rather than a start.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

		assertEquals(R.drawable.off_btn, shownImage(activity));
		assertEquals(MyService.class.getName(), serviceOf(shadowOf(app).getNextStoppedService()));
		assertEquals(View.GONE, activity.findViewById(R.id.adLayout).getVisibility());
	}

	@Test
	public void switchClickFlipsFlagImageAndServiceBothWays() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Starts recorded during opening are dropped, so the next started-service read belongs to
		// the first click.
		shadowOf(app).clearStartedServices();
		View check = activity.findViewById(R.id.check);

		check.performClick();
		assertTrue(prefs().getBoolean(Constant.ENABLE_LOCK, false));
		assertEquals(R.drawable.on_btn, shownImage(activity));
		assertEquals(MyService.class.getName(), serviceOf(shadowOf(app).getNextStartedService()));
		assertEquals("Service start", ShadowToast.getTextOfLatestToast());

		shadowOf(app).getNextStoppedService(); // the one stopped on opening
		// With the opening stop consumed, the next stopped-service read is the one caused by this
		// second click.
		check.performClick();
		assertFalse(prefs().getBoolean(Constant.ENABLE_LOCK, true));
		assertEquals(R.drawable.off_btn, shownImage(activity));
		assertEquals(MyService.class.getName(), serviceOf(shadowOf(app).getNextStoppedService()));
		assertEquals("Service stop", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offHookCallClosesSettingsButRingingDoesNot() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

		// Settings ignore RINGING and close only on OFFHOOK, whereas MainActivity closes on both.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(activity.isFinishing());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backPauseAndResumeReachStartAppAd() throws Exception {
		ActivityController<SettingActivity> controller =
				Robolectric.buildActivity(SettingActivity.class).setup();
		List<String> calls = new ArrayList<>();
		// startAppAd is private, so reflection replaces it after setup. Calls made during creation
		// therefore go to the earlier instance and are not recorded.
		Field field = SettingActivity.class.getDeclaredField("startAppAd");
		field.setAccessible(true);
		field.set(controller.get(), new StartAppAd(app) {
			@Override
			public void onPause() {
				calls.add("pause");
			}

			@Override
			public void onResume() {
				calls.add("resume");
			}

			@Override
			public void onBackPressed() {
				calls.add("back");
			}
		});

		// Pause, resume and back must each reach the ad once, in that order.
		controller.pause().resume();
		controller.get().onBackPressed();

		assertEquals(List.of("pause", "resume", "back"), calls);
	}
}
