// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain placeholder that
// lets the app's code run, with only the members the app calls, under the names it calls them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers a load later on the main looper, never inside loadAd; show() shows a blank ad that closes at
 * once.
 */
public class InterstitialAd {

	/** Set only by a test: loads then fail with no fill. */
	public static boolean failLoads;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores the request and unit id and uses no network, unlike the SDK; it always answers on
	 * the next looper turn.
	 */
	public void loadAd(AdRequest request) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (failLoads) {
					listener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
				} else {
					listener.onAdLoaded();
				}
			}
		});
	}

	public void show() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAdClosed();
			}
		});
	}
}
