// Stand-in for Google's mobile ads SDK, which no registry here serves. It shows no ads.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
