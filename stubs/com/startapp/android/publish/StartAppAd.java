// Stand-in for StartApp's ad SDK, which no registry here serves. It shows no splash and no ads.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	/**
	 * Shows nothing here, whereas the SDK's showSplash displays a splash screen.
	 */
	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
