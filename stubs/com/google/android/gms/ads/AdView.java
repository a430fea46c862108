// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain placeholder that
// lets the app's code run, with only the members the app calls, under the names it calls them.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Once loaded, shows a plain grey box of its ad size.
 */
public class AdView extends View {

	private AdSize adSize;
	private boolean loaded;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * Loads at once with no network and no listener call, whereas the SDK requests an ad
	 * asynchronously.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
		setBackgroundColor(Color.LTGRAY);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!loaded) {
			setMeasuredDimension(0, 0);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.widthDp * density), Math.round(adSize.heightDp * density));
	}
}
