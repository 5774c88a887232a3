/*
 * Checks the launcher path from StartActivity through SplashActivity to HomeScreenActivity. It
 * also checks that the Unlock extra unblocks the key only when it equals the app's package name.
 */
package world.easysolution.pddsigns;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import world.easysolution.testframework.HomeScreenActivity;
import world.easysolution.testframework.KeyStore;
import world.easysolution.testframework.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Builds and sets up the activity, then returns the intent it started, or null if it started
	 * none.
	 */
	private Intent launch(Class<? extends Activity> activity, Intent intent) {
		return shadowOf(Robolectric.buildActivity(activity, intent).setup().get()).getNextStartedActivity();
	}

	@Test
	public void launcherGoesThroughTheSplashToTheHomeScreen() {
		Intent splash = launch(StartActivity.class, new Intent(Intent.ACTION_MAIN));
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		Intent home = launch(SplashActivity.class, splash);
		assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
		// A plain launch leaves the key blocked.
		assertFalse(KeyStore.isKeyUnblocked(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void onlyTheAppsPackageAsUnlockExtraUnblocksTheKey() {
		// Any other package name in Unlock leaves the key blocked; only the app's own name
		// unblocks it.
		launch(StartActivity.class, new Intent().putExtra("Unlock", "world.easysolution.other"));
		assertFalse(KeyStore.isKeyUnblocked(RuntimeEnvironment.getApplication()));
		launch(StartActivity.class, new Intent().putExtra("Unlock", "world.easysolution.pddsigns"));
		assertTrue(KeyStore.isKeyUnblocked(RuntimeEnvironment.getApplication()));
	}
}
