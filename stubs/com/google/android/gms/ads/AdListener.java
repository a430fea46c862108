// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain placeholder that
// lets the app's code run, with only the members the app calls, under the names it calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(LoadAdError error) {
	}

	public void onAdClicked() {
	}

	/** The ad has loaded. */
	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	/** The shown ad has closed. */
	public void onAdClosed() {
	}
}
