/*
 * Shows the guide screen by inflating its layout, with no logic of its own.
 */
package detector.lie.game.flyer.Utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import detector.lie.game.flyer.R;

public class FlyGuideActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
	}
}
