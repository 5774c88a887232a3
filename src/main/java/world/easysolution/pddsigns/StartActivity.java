/*
 * Entry activity that stores the unlocked flag through KeyStore when started with an "Unlock"
 * extra equal to this package name. It then opens SplashActivity and finishes itself.
 */
package world.easysolution.pddsigns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import world.easysolution.testframework.KeyStore;
import world.easysolution.testframework.SplashActivity;

public class StartActivity extends Activity {
	
	@Override
	public void onCreate(Bundle bundle) {		
		super.onCreate(bundle);

		Intent intent = getIntent();
		String unlockKey = intent.getStringExtra("Unlock");
		if (unlockKey != null && unlockKey.equals("world.easysolution.pddsigns")) {
			// Only ever sets the flag to true, and a missing or different extra leaves the stored
			// value unchanged.
			KeyStore.setKeyStatus(this, true);
		}
		
		startActivity(new Intent(this, SplashActivity.class));
		finish();
	}
}
