package host;

import android.app.Application;
import android.provider.Settings;

/**
 * The host's application: a phone always has an ANDROID_ID, which Robolectric leaves unset.
 */
public class PhoneApplication extends Application {

	public static final String ANDROID_ID = "a1b2c3d4e5f60718";

	@Override
	public void onCreate() {
		super.onCreate();
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
	}
}
