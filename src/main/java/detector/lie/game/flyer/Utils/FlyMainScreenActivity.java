/*
 * Runs the menu screen: onCreate loads a banner ad, and mainClick acts on the id of the clicked
 * view. The start button shows a dialog that cannot be cancelled while an interstitial ad loads.
 * FlyMainActivity then opens when the ad closes, or at once if loading fails. The other buttons
 * open the guide, the store page or the privacy policy. Back opens the thank-you screen.
 */
package detector.lie.game.flyer.Utils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import detector.lie.game.flyer.R;

public class FlyMainScreenActivity extends AppCompatActivity {

	/**
	 * Computes the banner ad size for the current screen width
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Adds a banner ad view to the banner layout and loads an ad into it.
	 */
	private void loadBanner() {
		RelativeLayout bannerLayout = findViewById(R.id.relative_banner);

		AdView adView = new AdView(this);
		adView.setAdUnitId(AppUtils.BANNER_AD_UNIT_ID);
		bannerLayout.addView(adView);

		AdRequest adRequest = (new AdRequest.Builder()).build();
		adView.setAdSize(getAdSize());
		adView.loadAd(adRequest);
	}

	private Intent buildStoreIntent(String url) {
		return new Intent(Intent.ACTION_VIEW,
				Uri.parse(String.format("%s?id=%s", url, getPackageName())));
	}

	public void openStore() {
		// The market: scheme is tried first. If startActivity throws, the web store address is
		// used instead.
		try {
			startActivity(buildStoreIntent("market://details"));
		} catch (Exception e) {
			startActivity(buildStoreIntent("https://play.google.com/store/apps/details"));
		}
	}

	// On click functionality
	public void mainClick(View v) {
		// An id that matches no case does nothing.
		switch (v.getId()) {

		case R.id.img_strat:
			final Dialog dialog = new Dialog(FlyMainScreenActivity.this);
			dialog.setContentView(R.layout.dialog_google);
			dialog.setCancelable(false);
			dialog.show();
			// The background is set after show(), which leaves the dialog's window without its
			// default background.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			final InterstitialAd ia = new InterstitialAd(FlyMainScreenActivity.this);
			ia.setAdUnitId(AppUtils.INTERSTITIAL_AD_UNIT_ID);
			ia.loadAd((new AdRequest.Builder()).build());
			ia.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(LoadAdError error) {
					super.onAdFailedToLoad(error);
					dialog.dismiss();
					startActivity(new Intent(FlyMainScreenActivity.this, FlyMainActivity.class));

				}

				@Override
				public void onAdClicked() {
				}

				@Override
				public void onAdLoaded() {
					dialog.dismiss();
					// ia.show() is called only while this activity is at least STARTED; the dialog is
					// dismissed either way.
					if (FlyMainScreenActivity.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
						ia.show();
					}
				}

				@Override
				public void onAdOpened() {
				}

				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdClosed() {
					// After the user closes the interstitial, the game screen opens.
					startActivity(new Intent(FlyMainScreenActivity.this, FlyMainActivity.class));

				}
			});

			break;

		case R.id.img_guid:
			startActivity(new Intent(FlyMainScreenActivity.this, FlyGuideActivity.class));
			break;

		case R.id.img_rate:
			openStore();
			break;

		case R.id.img_privacy:
			Intent policy = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.PRIVACY_POLICY_URL));
			// If no app can open the policy link, the exception is ignored and nothing happens.
			try {
				startActivity(policy);
			} catch (Exception e) {
			}
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so this activity stays on the stack under the thank-you screen.
		startActivity(new Intent(FlyMainScreenActivity.this, FlyThankYouActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_screen);

		// Load a banner ad
		loadBanner();
	}
}
