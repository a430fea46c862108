/*
 * Shows the thank-you screen, and on back finishes it together with every activity below it in the
 * task.
 */
package detector.lie.game.flyer.Utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import detector.lie.game.flyer.R;

public class FlyThankYouActivity extends AppCompatActivity {

	@Override
	public void onBackPressed() {
		// Back here leaves the app, since back on the home screen leads here.
		finishAffinity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thank_you);
	}
}
