/*
 * Runs the scanner screen: onCreate starts an update check, loads a banner ad, measures the
 * display, sizes and places the views from that size, builds the animations and plays the entry
 * ones. Pressing the fingerprint image starts the heartbeat and pulse and clears the last result.
 * Releasing it stops them. When the heartbeat view reports that its animation finished, showResult
 * displays the outcome held in selectedResult. The volume keys set that field to 1 or 2, and 0
 * makes the outcome random. screenWidth and screenHeight must be filled in before setupViews and
 * setupAnimations, because every size and distance in both comes from them.
 */
package detector.lie.game.flyer.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import detector.lie.game.flyer.R;

public class FlyMainActivity extends AppCompatActivity {

	public RelativeLayout fingerprintLayout, monitorLayout;
	public ImageView greenLight, redLight;
	public FlyHeartBeatView heartBeatView;
	public FlyPulsatorOvalLayout pulsatorLayout;
	/**
	 * Holds the outcome: 0 picks at random, 1 gives the red light with the lie text, and 2 gives
	 * the green light with the truth text. Each press on the fingerprint sets it back to 0.
	 */
	public int selectedResult;
	/**
	 * Display size in pixels, assigned in onCreate. Until then both are zero, so any margin or
	 * animation distance computed earlier would be zero.
	 */
	private int screenHeight, screenWidth;
	private ImageView fingerprintImage, monitorImage;
	private TextView monitorText;
	private TranslateAnimation greenSlideIn, greenSlideOut, leftSlideIn, leftSlideOut, monitorSlideDown,
			monitorSlideUp, redSlideIn, redSlideOut, rightSlideIn, rightSlideInLate, rightSlideOut,
			rightSlideOutAnticipate;
	private AlphaAnimation fingerprintFadeIn, fingerprintFadeOut;

	/**
	 * Computes the banner ad size for the current screen width
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// The adaptive banner API takes its width in dp, so the pixel width is divided by density;
		// e.g. 1080 px at density 2.75 gives 392.
		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setupViews(Bundle savedInstanceState) {
		// The heartbeat view's top margin is the monitor's top margin (screenHeight/6) plus a
		// quarter of the monitor's height ((screenWidth/2)/4). For a 1080×1920 screen that is 320
		// + 135 = 455 px.
		heartBeatView = findViewById(R.id.heart_beat_view);
		((RelativeLayout.LayoutParams) heartBeatView.getLayoutParams()).topMargin = (screenHeight / 6)
				+ (screenWidth / 8);

		monitorImage = findViewById(R.id.monitor);
		// The monitor spans the full width and is half as tall as it is wide. monitorText reuses
		// its height and top margin, and the heartbeat margin builds on that top margin.
		monitorImage.getLayoutParams().height = screenWidth / 2;
		monitorImage.getLayoutParams().width = screenWidth;
		((RelativeLayout.LayoutParams) monitorImage.getLayoutParams()).topMargin = (screenHeight / 6);
		monitorLayout = findViewById(R.id.monitor_layout);

		// The fingerprint's top margin is 61% of the screen height minus 75 dp. On a 1920 px tall
		// screen that is 1171 px less 75 dp.
		fingerprintImage = findViewById(R.id.fingerprint);
		((RelativeLayout.LayoutParams) fingerprintImage.getLayoutParams()).topMargin = (screenHeight * 61 / 100)
				- AppUtils.dpToPx(this, 75);
		// The pulsator reads the fingerprint's margin and sits 20 dp above it, so the fingerprint
		// margin has to be set first.
		pulsatorLayout = findViewById(R.id.pulsator);
		((RelativeLayout.LayoutParams) pulsatorLayout.getLayoutParams()).topMargin = ((RelativeLayout.LayoutParams) fingerprintImage
				.getLayoutParams()).topMargin
				- AppUtils.dpToPx(this, 20);
		fingerprintLayout = findViewById(R.id.fingerprint_layout);

		// Each light is a square one third of the screen width. Its top margin puts its centre at
		// half of (monitor margin + status bar height). For 1080×1920 with a 63 px bar: (320 +
		// 63)/2 = 191, minus 180 gives 11 px.
		redLight = findViewById(R.id.red_light);
		redLight.getLayoutParams().height = (screenWidth / 3);
		redLight.getLayoutParams().width = (screenWidth / 3);
		((RelativeLayout.LayoutParams) redLight.getLayoutParams()).topMargin = ((screenHeight / 6) + AppUtils.getStatusBarHeight(
				this)) / 2
				- screenWidth / 6;

		// Same formula as the red light, so both lights sit on one row.
		greenLight = findViewById(R.id.green_light);
		greenLight.getLayoutParams().height = (screenWidth / 3);
		greenLight.getLayoutParams().width = (screenWidth / 3);
		((RelativeLayout.LayoutParams) greenLight.getLayoutParams()).topMargin = ((screenHeight / 6)
				+ AppUtils.getStatusBarHeight(this)) / 2
				- screenWidth / 6;

		// The text overlay copies the monitor's width, height and top margin, so centred gravity
		// places the result in the middle of the monitor image.
		monitorText = findViewById(R.id.monitor_text);
		monitorText.getLayoutParams().width = screenWidth;
		monitorText.getLayoutParams().height = monitorImage.getLayoutParams().height;
		((RelativeLayout.LayoutParams) monitorText.getLayoutParams()).topMargin = (((RelativeLayout.LayoutParams) monitorImage
				.getLayoutParams()).topMargin);
		monitorText.setGravity(Gravity.CENTER);
	}

	/**
	 * Every distance here comes from the screen size. The listeners on the monitor, fingerprint
	 * and light animations make their view VISIBLE when an entry starts and GONE when an exit
	 * ends. The left and right slides leave visibility alone.
	 */
	private void setupAnimations() {

		// Starts two thirds of the screen height above its place and lands on its layout position
		// over 1 s.
		monitorSlideDown = new TranslateAnimation(0, 0, -(screenHeight * 2 / 3), 0);
		monitorSlideDown.setDuration(1000);
		monitorSlideDown.setInterpolator(new AccelerateDecelerateInterpolator());
		monitorSlideDown.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				monitorLayout.setVisibility(View.VISIBLE);
			}
		});

		// Moves a full screen height up. Setting GONE at the end stops the view from reappearing
		// at its layout position once the animation stops applying.
		monitorSlideUp = new TranslateAnimation(0, 0, 0, -screenHeight);
		monitorSlideUp.setDuration(1000);
		monitorSlideUp.setInterpolator(new AccelerateDecelerateInterpolator());
		monitorSlideUp.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				monitorLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		rightSlideIn = new TranslateAnimation(screenWidth, 0, 0, 0);
		rightSlideIn.setDuration(500);
		// Start offsets stagger these slides: this one waits 700 ms, leftSlideIn 600 ms and
		// rightSlideInLate 500 ms.
		rightSlideIn.setStartOffset(700);
		rightSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
		rightSlideIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		rightSlideOut = new TranslateAnimation(0, screenWidth, 0, 0);
		rightSlideOut.setDuration(500);
		rightSlideOut.setInterpolator(new AccelerateDecelerateInterpolator());
		rightSlideOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		leftSlideIn = new TranslateAnimation(-screenWidth, 0, 0, 0);
		leftSlideIn.setDuration(500);
		leftSlideIn.setStartOffset(600);
		leftSlideIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		leftSlideOut = new TranslateAnimation(0, -screenWidth, 0, 0);
		leftSlideOut.setDuration(500);
		// This exit waits 150 ms before moving a full screen width to the left.
		leftSlideOut.setStartOffset(150);
		leftSlideOut.setInterpolator(new AccelerateDecelerateInterpolator());
		leftSlideOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		rightSlideInLate = new TranslateAnimation(screenWidth, 0, 0, 0);
		rightSlideInLate.setDuration(500);
		rightSlideInLate.setStartOffset(500);
		rightSlideInLate.setInterpolator(new AccelerateDecelerateInterpolator());
		rightSlideInLate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		rightSlideOutAnticipate = new TranslateAnimation(0, screenWidth, 0, 0);
		rightSlideOutAnticipate.setDuration(500);
		rightSlideOutAnticipate.setStartOffset(300);
		// AnticipateInterpolator first pulls the view a little to the left, then moves it right
		// across the screen, 300 ms after the start.
		rightSlideOutAnticipate.setInterpolator(new AnticipateInterpolator());
		rightSlideOutAnticipate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		fingerprintFadeIn = new AlphaAnimation(0.0f, 1.0f);
		fingerprintFadeIn.setDuration(700);
		// The fade-in waits 800 ms, the longest of the entry offsets. Started from onCreate, the
		// fingerprint appears at 0.8 s and is fully opaque at 1.5 s.
		fingerprintFadeIn.setStartOffset(800);
		fingerprintFadeIn.setInterpolator(new AccelerateInterpolator());
		fingerprintFadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				fingerprintLayout.setVisibility(View.VISIBLE);
			}
		});

		// The fade-out starts at once and sets the layout GONE at the end, so the invisible
		// fingerprint stops taking touches.
		fingerprintFadeOut = new AlphaAnimation(1.0f, 0);
		fingerprintFadeOut.setDuration(800);
		fingerprintFadeOut.setInterpolator(new DecelerateInterpolator());
		fingerprintFadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				fingerprintLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		// The lights travel half the screen width, green from the left and red from the right.
		// Each waits 700 ms and runs 300 ms, so both stop at 1.0 s, when the 1000 ms monitor slide
		// also ends.
		greenSlideIn = new TranslateAnimation(-(screenWidth / 2), 0, 0, 0);
		greenSlideIn.setDuration(300);
		greenSlideIn.setStartOffset(700);
		greenSlideIn.setInterpolator(new DecelerateInterpolator());
		greenSlideIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				greenLight.setVisibility(View.VISIBLE);
			}
		});

		// The exit slides back to the side it came from and hides the light at the end.
		greenSlideOut = new TranslateAnimation(0, -(screenWidth / 2), 0, 0);
		greenSlideOut.setDuration(300);
		greenSlideOut.setInterpolator(new DecelerateInterpolator());
		greenSlideOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				greenLight.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		redSlideIn = new TranslateAnimation((screenWidth / 2), 0, 0, 0);
		redSlideIn.setDuration(300);
		redSlideIn.setStartOffset(700);
		redSlideIn.setInterpolator(new DecelerateInterpolator());
		redSlideIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				redLight.setVisibility(View.VISIBLE);
			}
		});

		redSlideOut = new TranslateAnimation(0, (screenWidth / 2), 0, 0);
		redSlideOut.setDuration(300);
		redSlideOut.setInterpolator(new DecelerateInterpolator());
		redSlideOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				redLight.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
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
		// The size and unit id must be set before loadAd; the view was already added to the layout
		// so it can show the ad once loaded.
		adView.setAdSize(getAdSize());
		adView.loadAd(adRequest);
	}

	private void showResultText(int selectResult) {
		// Any value other than 1 or 2 keeps the previous text and colour but still makes the text
		// visible. showResult turns 0 into 1 or 2 before calling this.
		if (selectResult == 1) {// false
			monitorText.setTextColor(Color.parseColor("#D50000"));
			monitorText.setText(R.string.lie);
		} else if (selectResult == 2) {// true
			monitorText.setTextColor(Color.parseColor("#388E3C"));
			monitorText.setText(R.string.truth);
		}
		monitorText.setVisibility(View.VISIBLE);

	}

	private void showLightImage(int selectResult) {
		// Only the light that matches the result gets its shining image. The other keeps the plain
		// image from resetLights.
		switch (selectResult) {
		case 1:// false
			redLight.setImageResource(R.drawable.red_light_shine4);
			break;

		case 2:// true
			greenLight.setImageResource(R.drawable.green_light_shine1);
			break;
		}
	}

	private void resetLights() {
		greenLight.setImageResource(R.drawable.green_light1);
		redLight.setImageResource(R.drawable.red_light1);
	}

	public void resetResult() {
		// Restores both plain light images and hides the text, so the next reading starts from a
		// blank monitor.
		resetLights();
		monitorText.setVisibility(View.GONE);
	}

	public void showUpdateDialog(final Activity activity) {
		final Dialog dialog = new Dialog(activity, R.style.dialogtheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The store link is built from this app's package name.
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.update_layout);

		TextView tv_cancel = dialog.findViewById(R.id.cancel);
		ImageView logo = dialog.findViewById(R.id.logo);
		TextView tv_update = dialog.findViewById(R.id.update);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tv_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName()));
				// The market: scheme opens the store app. If no activity handles it, startActivity
				// throws and the web store page is opened instead.
				try {
					activity.startActivity(intent);
				} catch (Exception e) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
							"https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
				}
			}
		});
		dialog.show();
	}

	public void showResult(int selectResult) {
		if (selectResult == 0) {
			// Math.random() returns a value in [0, 1), so 0 becomes 1 or 2 with equal odds.
			if (Math.random() < 0.5) {
				selectResult = 1;
			} else {
				selectResult = 2;
			}
		}

		showLightImage(selectResult);
		showResultText(selectResult);
	}

	@Override
	public void onBackPressed() {
		// Back finishes this activity directly and returns to whatever is beneath it.
		finish();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because loadBanner and setupViews both look up views in
		// it.
		setContentView(R.layout.activity_main);

		AppUpdaterUtils appUpdater = new AppUpdaterUtils(this);
		// The check runs in the background. An available update opens the dialog, and a failure is
		// only logged.
		appUpdater.withListener(new AppUpdaterUtils.UpdateListener() {
			@Override
			public void onFailed(AppUpdaterError error) {
				Log.d("AppUpdater Error", "Something went wrong");
			}

			@Override
			public void onSuccess(Update update, Boolean isUpdateAvailable) {

				if (isUpdateAvailable) {
					showUpdateDialog(FlyMainActivity.this);
				}
			}
		});
		appUpdater.start();

		setSupportActionBar(null);

		// Load a banner ad
		loadBanner();

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// getSize gives the app's usable display area in pixels. It is stored here, before
		// setupViews and setupAnimations read it.
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

		setupViews(savedInstanceState);
		setupAnimations();
		// All four entry animations start together, and their offsets and durations decide the
		// order in which they appear.
		monitorLayout.startAnimation(monitorSlideDown);
		fingerprintLayout.startAnimation(fingerprintFadeIn);
		greenLight.startAnimation(greenSlideIn);
		redLight.startAnimation(redSlideIn);

		// Scan on tap (When user taps on scanner)
		fingerprintImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Setting selectedResult to 0 here drops any volume key pressed before the touch.
				// Only a key pressed after the finger goes down, and before the heartbeat view
				// reports that it finished, changes the shown result.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					heartBeatView.startHeartBeat(3);
					pulsatorLayout.resetPulse();
					pulsatorLayout.startPulse();
					// Reset Lights & Result
					resetResult();
					selectedResult = 0;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					heartBeatView.stopHeartBeat(false);
					pulsatorLayout.stopPulse();
				}
				// Returning true consumes ACTION_DOWN, so the view keeps receiving the ACTION_UP
				// of the same gesture.
				return true;
			}
		});

		heartBeatView.setAnimationFinishedListener(new FlyHeartBeatView.AnimationFinishedListener() {
			@Override
			public void onAnimationFinished() {
				// Reads selectedResult at the moment the heartbeat finishes, not at the time of
				// the touch.
				showResult(selectedResult);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume down picks 1 and volume up picks 2. Returning true consumes those keys, so the
		// system volume does not change. Other keys go to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			selectedResult = 1;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			selectedResult = 2;
			break;
		default:
			return super.onKeyDown(keyCode, event);

		}

		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only the default state is saved. selectedResult is not, so a recreated activity starts
		// at 0 and replays the entry animations.
		super.onSaveInstanceState(savedInstanceState);
	}

}
