// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain placeholder that
// lets the app's code run, with only the members the app calls, under the names it calls them.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

	final int widthDp, heightDp;

	AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}

	/**
	 * A banner size of the given width in dp, at a fixed banner height.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
		// The height here is fixed at 50 dp, whereas the SDK picks an adaptive height for the
		// device's screen.
		return new AdSize(widthDp, 50);
	}
}
