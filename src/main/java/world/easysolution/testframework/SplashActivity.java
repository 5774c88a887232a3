/*
 * Applies the saved language, hides the progress bar and immediately opens HomeScreenActivity. It
 * finishes itself so Back does not return to the splash.
 */
package world.easysolution.testframework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import world.easysolution.pddsigns.R;
import world.easysolution.testframework.utils.Settings;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		Settings settings = new Settings(this);
		// The saved language is applied before HomeScreenActivity is started.
		settings.applyLanguage(settings.getLanguage());
		
		// The progress bar is hidden because launchApp runs at once and no download step is shown.
		findViewById(R.id.pbDownloaderProgress).setVisibility(View.GONE);
		launchApp();
	}
	
	private void launchApp()
	{
		Intent intent = new Intent(this, HomeScreenActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
