/*
 * Robolectric tests of the detector screen. They drive it through touches on the fingerprint view,
 * volume keys and the main looper's clock, and read results from the monitor text and the light
 * drawables. The update tests point the updater at a temporary file through the updater.url system
 * property. They then wait for its checker thread and idle the looper so the answer arrives, and
 * the @After hook clears the property so later tests start with no source.
 */
package detector.lie.game.flyer.Utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import detector.lie.game.flyer.R;

@RunWith(RobolectricTestRunner.class)
public class FlyMainActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void clearUpdaterSource() {
		System.clearProperty("updater.url");
	}

	private static FlyMainActivity open() {
		return Robolectric.buildActivity(FlyMainActivity.class).setup().get();
	}

	private static void wait(int millis) {
		// Advances the paused main looper's clock, running every task that falls due within that
		// many milliseconds.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void touch(FlyMainActivity activity, int action) {
		// Sends a single touch event at (10, 10) with the given action straight to the fingerprint
		// view.
		activity.findViewById(R.id.fingerprint).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	private static void scanPressing(FlyMainActivity activity, int keyCode) {
		touch(activity, MotionEvent.ACTION_DOWN);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Waits past the end of the scan, which the scan test finds unfinished at 2.5 s and
		// finished by 3.5 s; the finger stays down throughout.
		wait(3500);
	}

	private static String result(FlyMainActivity activity) {
		TextView text = activity.findViewById(R.id.monitor_text);
		// A hidden monitor text counts as no result, so the tests compare against null rather than
		// an empty string.
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
	}

	private static int light(FlyMainActivity activity, int id) {
		// Reads which drawable resource the light currently shows, from Robolectric's record of
		// the id it was created from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private File latestVersion(String text) throws Exception {
		File latest = folder.newFile();
		Files.writeString(latest.toPath(), text);
		return latest;
	}

	private static FlyMainActivity openWithUpdaterAt(File source) throws Exception {
		System.setProperty("updater.url", source.toURI().toString());
		FlyMainActivity activity = open();
		// The checker reads on its own thread; its answer then waits on the main looper.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Thread.getAllStackTraces lists only live threads, so a checker that has already
			// ended is simply not joined.
			if (thread.getName().equals("update-checker")) {
				thread.join();
			}
		}
		// Runs the answer the checker posted, so any dialog or log exists before the test looks
		// for it.
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	@Test
	public void entryAnimationsRevealTheDetector() {
		// Only create() runs here, so the views can be checked hidden before start and resume
		// begin the entry animations.
		ActivityController<FlyMainActivity> controller = Robolectric.buildActivity(FlyMainActivity.class).create();
		FlyMainActivity activity = controller.get();
		int[] revealed = { R.id.monitor_layout, R.id.fingerprint_layout, R.id.green_light, R.id.red_light };
		for (int id : revealed) {
			assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
		}
		controller.start().resume().visible();
		wait(2000);
		for (int id : revealed) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void scanShowsLieOrTruthAfterThreeBeats() {
		FlyMainActivity activity = open();
		touch(activity, MotionEvent.ACTION_DOWN);
		// At 2.5 s the third beat is still running, so no result may show yet.
		wait(2500);
		assertNull(result(activity));
		wait(1000);
		String result = result(activity);
		// Either result is accepted, provided the light that matches it shows its lit drawable.
		if (activity.getString(R.string.lie).equals(result)) {
			assertEquals(R.drawable.red_light_shine4, light(activity, R.id.red_light));
		} else {
			assertEquals(activity.getString(R.string.truth), result);
			assertEquals(R.drawable.green_light_shine1, light(activity, R.id.green_light));
		}
	}

	@Test
	public void volumeKeysForceTheResult() {
		FlyMainActivity activity = open();
		// Holding volume up during the scan forces truth and leaves the red light unlit, and
		// volume down below forces the opposite.
		scanPressing(activity, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(activity.getString(R.string.truth), result(activity));
		assertEquals(R.drawable.green_light_shine1, light(activity, R.id.green_light));
		assertEquals(R.drawable.red_light1, light(activity, R.id.red_light));

		scanPressing(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(activity.getString(R.string.lie), result(activity));
		assertEquals(R.drawable.red_light_shine4, light(activity, R.id.red_light));
		assertEquals(R.drawable.green_light1, light(activity, R.id.green_light));
	}

	@Test
	public void newTouchClearsTheLastResult() {
		FlyMainActivity activity = open();
		scanPressing(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
		// A new touch clears the result and the red light at once, without any time passing.
		touch(activity, MotionEvent.ACTION_DOWN);
		assertNull(result(activity));
		assertEquals(R.drawable.red_light1, light(activity, R.id.red_light));
	}

	@Test
	public void liftingTheFingerEarlyGivesNoResult() {
		FlyMainActivity activity = open();
		touch(activity, MotionEvent.ACTION_DOWN);
		// Lifting at 1.5 s, mid-scan, and then waiting well past the scan's end checks that the
		// abandoned scan never reports.
		wait(1500);
		touch(activity, MotionEvent.ACTION_UP);
		wait(5000);
		assertNull(result(activity));
	}

	@Test
	public void newerVersionOffersTheUpdate() throws Exception {
		// 1.0.1 is newer than the installed version, which the same-version test shows to be 1.0.
		FlyMainActivity activity = openWithUpdaterAt(latestVersion("1.0.1\n"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.update).performClick();
		assertEquals("market://details?id=detector.lie.game.flyer",
				shadowOf(activity).getNextStartedActivity().getDataString());
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sameVersionOffersNoUpdate() throws Exception {
		openWithUpdaterAt(latestVersion("1.0"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void unreadableSourceIsOnlyLogged() throws Exception {
		// A file that does not exist makes the read fail, and the app only logs that under one
		// tag, with no dialog.
		openWithUpdaterAt(new File(folder.getRoot(), "missing"));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(1, ShadowLog.getLogsForTag("AppUpdater Error").size());
	}

	@Test
	public void backClosesTheDetector() {
		FlyMainActivity activity = open();
		// Back here finishes the detector rather than opening another screen.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
