// Stand-in for StartApp's ad SDK, which no registry here serves. It shows no ads and makes no
// network call.
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {

	private StartAppSDK() {
	}

	/**
	 * Ignores both ids here, whereas the SDK's init sets up the SDK for that developer and app.
	 */
	public static void init(Context context, String developerId, String appId) {
	}
}
