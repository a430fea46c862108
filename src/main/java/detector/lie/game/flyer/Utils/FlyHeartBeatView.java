/*
 * Animates a heartbeat trace. startHeartBeat records the beat count and start time and posts a
 * frame runnable. Every 16 ms that runnable recomputes the beats elapsed, redraws, and reposts
 * itself until all beats are done, then stops and tells the listener. onDraw rebuilds only the
 * current beat's portion from the shape tables, so each beat sweeps again from the left edge.
 */
package detector.lie.game.flyer.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a heartbeat trace that moves across the view's width, one beat at a time.
 */
public class FlyHeartBeatView extends View {

	public interface AnimationFinishedListener {
		void onAnimationFinished();
	}

	private static final long BEAT_MILLIS = 1000, FRAME_MILLIS = 16;
	// One beat as points across the width: x as a fraction of the width, y in amplitudes above the
	// baseline.
	private static final float[] BEAT_X = { 0f, .35f, .42f, .5f, .58f, .65f, 1f };
	private static final float[] BEAT_Y = { 0f, 0f, 1f, -1f, .3f, 0f, 0f };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path trace = new Path();
	private AnimationFinishedListener listener;
	private int beats;
	private long startTime;
	// Beats drawn so far, 0 when the trace is clear
	private float progress;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			// Progress is the elapsed time in beats, capped at the beat count: 2.5 s into a 3-beat
			// run gives 2.5.
			progress = Math.min(beats, (SystemClock.uptimeMillis() - startTime) / (float) BEAT_MILLIS);
			invalidate();
			if (progress < beats) {
				postDelayed(this, FRAME_MILLIS);
			} else {
				// Reached only once progress equals beats, so the listener is told once per run.
				stopHeartBeat(true);
			}
		}
	};

	public FlyHeartBeatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#2E7D32"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(AppUtils.dpToPx(context, 3));
	}

	public void setAnimationFinishedListener(AnimationFinishedListener listener) {
		this.listener = listener;
	}

	public void startHeartBeat(int beats) {
		// Dropping any pending frame first keeps a restart from running two frame loops at once.
		removeCallbacks(frame);
		this.beats = beats;
		startTime = SystemClock.uptimeMillis();
		progress = 0;
		invalidate();
		post(frame);
	}

	public void stopHeartBeat(boolean notify) {
		removeCallbacks(frame);
		if (notify && listener != null) {
			listener.onAnimationFinished();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress <= 0) {
			return;
		}
		// The part of the current beat drawn so far; a whole beat once a beat is complete.
		float part = progress - (float) Math.ceil(progress) + 1;
		float width = getWidth(), middle = getHeight() / 2f, amplitude = getHeight() / 3f;
		trace.reset();
		trace.moveTo(0, middle);
		for (int i = 1; i < BEAT_X.length; i++) {
			float x = Math.min(BEAT_X[i], part);
			// Interpolates linearly inside the segment, with x clamped to part: for part 0.4 the
			// second segment ends at x 0.4, where along is 0.05 / 0.07, about 0.71, so y is about
			// 0.71 amplitudes.
			float along = (x - BEAT_X[i - 1]) / (BEAT_X[i] - BEAT_X[i - 1]);
			float y = BEAT_Y[i - 1] + (BEAT_Y[i] - BEAT_Y[i - 1]) * along;
			trace.lineTo(x * width, middle - y * amplitude);
			// Stops at the first table point at or past part, so segments beyond the drawn portion
			// are not added.
			if (BEAT_X[i] >= part) {
				break;
			}
		}
		canvas.drawPath(trace, paint);
	}
}
