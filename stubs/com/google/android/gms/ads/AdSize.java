// Stand-in for Google's mobile ads SDK, which no registry here serves. It shows no ads.
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * BANNER carries no width or height here, unlike the SDK's 320 by 50 banner.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
