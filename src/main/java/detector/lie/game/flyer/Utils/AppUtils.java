/*
 * Holds the app's ad unit ids and privacy policy address, and converts layout sizes to pixels
 * using the display's density.
 */
package detector.lie.game.flyer.Utils;

import android.content.Context;

public class AppUtils {

	// Google's published test ad unit ids
	public static final String BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
	public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

	public static final String PRIVACY_POLICY_URL = "https://example.com/privacy-policy";

	/**
	 * Rounds to the nearest whole pixel: 3 dp at density 2.625 gives 7.875, so 8.
	 */
	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The system's status bar height in pixels, 0 where the system has none.
	 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
