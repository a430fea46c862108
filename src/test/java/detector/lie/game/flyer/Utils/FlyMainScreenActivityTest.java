/*
 * Robolectric tests of the home screen. It is launched through the package's launcher intent, so
 * the test also checks which activity that intent names. Each button is clicked and the looper
 * idled, and the next started intent is then read as a class name or, for an implicit intent, its
 * data URI. The interstitial stub answers loads on the looper, so idling decides when the ad
 * loads, and its static failLoads switch is reset after every test.
 */
package detector.lie.game.flyer.Utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import detector.lie.game.flyer.R;

@RunWith(RobolectricTestRunner.class)
public class FlyMainScreenActivityTest {

	private static final String STORE = "market://details?id=detector.lie.game.flyer";

	private Intent launcher;
	private ActivityController<FlyMainScreenActivity> controller;
	private FlyMainScreenActivity activity;

	@Before
	public void launch() {
		launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("detector.lie.game.flyer");
		controller = Robolectric.buildActivity(FlyMainScreenActivity.class, launcher).setup();
		activity = controller.get();
	}

	@After
	public void loadAdsAgain() {
		InterstitialAd.failLoads = false;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Runs work the click posted, such as the ad stub's load answer and the close after show.
		shadowOf(getMainLooper()).idle();
	}

	private String nextStarted() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		// Explicit intents are identified by class, implicit ones by the URI they view.
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	@Test
	public void launcherOpensHomeScreenWithBanner() {
		assertEquals(FlyMainScreenActivity.class.getName(), launcher.getComponent().getClassName());
		View banner = ((RelativeLayout) activity.findViewById(R.id.relative_banner)).getChildAt(0);
		assertTrue(banner instanceof AdView);
		// A positive height shows the banner was loaded and measured, since the stub measures 0
		// until loadAd.
		assertTrue(banner.getHeight() > 0);
	}

	@Test
	public void startWaitsForTheAdThenOpensTheDetector() {
		// The looper is not idled yet, so the dialog is checked while the ad load is still
		// pending.
		activity.findViewById(R.id.img_strat).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The waiting dialog cannot be dismissed with back, so the user stays until the ad
		// answers.
		assertFalse(shadowOf(dialog).isCancelable());

		// Idling delivers the load, the stub's show then closes at once, and the detector opens
		// after that.
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(FlyMainActivity.class.getName(), nextStarted());
	}

	@Test
	public void startOpensTheDetectorWhenTheAdFailsToLoad() {
		InterstitialAd.failLoads = true;
		click(R.id.img_strat);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(FlyMainActivity.class.getName(), nextStarted());
	}

	@Test
	public void adLoadedWhileStoppedIsNotShown() {
		activity.findViewById(R.id.img_strat).performClick();
		// Stopping before the looper runs means the load arrives while stopped, and then it must
		// neither show the ad nor start the detector.
		controller.pause().stop();
		shadowOf(getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(nextStarted());
	}

	@Test
	public void guideOpensTheGuideScreen() {
		click(R.id.img_guid);
		assertEquals(FlyGuideActivity.class.getName(), nextStarted());
		FlyGuideActivity guide = Robolectric.buildActivity(FlyGuideActivity.class).setup().get();
		ViewGroup content = guide.findViewById(android.R.id.content);
		// The guide layout's first view must carry the guide text.
		assertEquals(guide.getString(R.string.guide_text), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void rateOpensTheStoreAndFallsBackToTheWebPage() {
		click(R.id.img_rate);
		assertEquals(STORE, nextStarted());

		String web = "https://play.google.com/store/apps/details?id=detector.lie.game.flyer";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
				browser);
		// With activity checking on, a start with no resolving handler fails, so the store URI
		// fails and only the registered browser can take the web URL the app falls back to.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.img_rate);
		assertEquals(web, nextStarted());
	}

	@Test
	public void privacyOpensThePolicyAndIsIgnoredWithoutAHandler() {
		click(R.id.img_privacy);
		assertEquals(AppUtils.PRIVACY_POLICY_URL, nextStarted());

		// With checking on and no handler for the policy page, the start fails and the click
		// starts nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.img_privacy);
		assertNull(nextStarted());
	}

	@Test
	public void backThanksTheUserThenLeaves() {
		activity.onBackPressed();
		assertEquals(FlyThankYouActivity.class.getName(), nextStarted());

		FlyThankYouActivity thanks = Robolectric.buildActivity(FlyThankYouActivity.class).setup().get();
		// Back on the thank-you screen finishes it as well.
		thanks.onBackPressed();
		assertTrue(thanks.isFinishing());
	}
}
