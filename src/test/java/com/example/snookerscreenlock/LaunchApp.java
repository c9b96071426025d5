/*
 * Runs one Robolectric launch of the package's launcher activity and prints four lines: the
 * activity's simple name and title, the drawable resource the check image was inflated from, what
 * happened to MyService, and whether the adLayout banner is visible.
 */
package com.example.snookerscreenlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.welrezo.snooker.screen.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command runs it. Robolectric, the app's host here, launches the
 * manifest's launcher activity through create, start and resume, as Android does, and this prints
 * what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The activity class comes from the manifest's launcher entry rather than being fixed
		// here. If the package had no launcher, this intent would be null and the next line would
		// throw.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup returns only after resume, so the views and any service start or stop made on
		// opening exist before anything is read.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		ImageView check = activity.findViewById(R.id.check);
		// Only the first started and the first stopped service intents are read. A start wins over
		// a stop in the printout even if both happened.
		Intent started = shadowOf(app).getNextStartedService();
		Intent stopped = shadowOf(app).getNextStoppedService();
		System.out.println("Opened " + launcher.getSimpleName() + " (" + activity.getTitle() + ")");
		System.out.println("Lock switch shows: " + app.getResources()
				.getResourceEntryName(shadowOf(check.getDrawable()).getCreatedFromResId()));
		System.out.println("MyService: " + (started != null ? "started"
				: stopped != null ? "stopped" : "untouched"));
		// Any visibility other than VISIBLE, whether GONE or INVISIBLE, prints as hidden.
		System.out.println("Ad banner: " + (activity.findViewById(R.id.adLayout).getVisibility()
				== View.VISIBLE ? "shown" : "hidden (offline)"));
	}
}
