/*
 * Draws pulsing ovals behind the layout's children. startPulse and stopPulse switch the drawing on
 * and off, and resetPulse restarts the cycle clock. While pulsing, onDraw draws three ovals a
 * third of a cycle apart and asks for another frame, so it keeps animating until stopped.
 */
package detector.lie.game.flyer.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that, while pulsing, draws ovals growing from its centre and fading out.
 */
public class FlyPulsatorOvalLayout extends RelativeLayout {

	private static final long PULSE_MILLIS = 1500;
	private static final int OVALS = 3;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean pulsing;
	private long startTime;

	public FlyPulsatorOvalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A RelativeLayout skips its own onDraw by default, and without this call no ovals would
		// appear.
		setWillNotDraw(false);
		paint.setColor(Color.parseColor("#4FC3F7"));
	}

	public void resetPulse() {
		startTime = SystemClock.uptimeMillis();
		invalidate();
	}

	public void startPulse() {
		pulsing = true;
		invalidate();
	}

	public void stopPulse() {
		pulsing = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!pulsing) {
			return;
		}
		float time = (SystemClock.uptimeMillis() - startTime) / (float) PULSE_MILLIS;
		float halfWidth = getWidth() / 2f, halfHeight = getHeight() / 2f;
		for (int i = 0; i < OVALS; i++) {
			// Each oval grows from the centre to the edge and fades as it grows.
			float grown = (time + i / (float) OVALS) % 1f;
			paint.setAlpha((int) (255 * (1 - grown)));
			canvas.drawOval(halfWidth * (1 - grown), halfHeight * (1 - grown), halfWidth * (1 + grown),
					halfHeight * (1 + grown), paint);
		}
		// Schedules the next frame every time, and the loop ends only because onDraw returns early
		// once stopPulse clears pulsing.
		postInvalidateOnAnimation();
	}
}
