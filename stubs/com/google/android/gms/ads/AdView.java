// Stand-in for Google's mobile ads SDK, which no registry here serves: a blank banner view. It shows
// no ads and makes no network call.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Does nothing here, whereas the SDK's AdView requests an ad and shows it.
	 */
	public void loadAd(AdRequest request) {
	}
}
