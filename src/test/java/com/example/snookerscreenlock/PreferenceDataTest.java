/*
 * Checks that PreferenceData's demo flag reads false before anything is stored. It also checks
 * that setDemo writes it under Constant.ENABLE_DEMO in the default shared preferences, where a
 * direct read sees true.
 */
package com.example.snookerscreenlock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceDataTest {

	@Test
	public void demoFlagIsStoredInDefaultPreferencesAndMissingReadsFalse() {
		Context context = RuntimeEnvironment.getApplication();
		// Robolectric gives each test empty preferences, so this reads a missing key.
		assertFalse(PreferenceData.getDemo(context));

		PreferenceData.setDemo(context, true);

		assertTrue(PreferenceData.getDemo(context));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(Constant.ENABLE_DEMO, false));
	}
}
