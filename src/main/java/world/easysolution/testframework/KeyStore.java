/*
 * Decides whether paid content is unlocked. Content counts as unlocked when the "key" flag in the
 * private "keystore" preferences is true, or when the package name contains "full". setKeyStatus
 * writes that flag and commits it at once.
 */
package world.easysolution.testframework;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyStore {

	public static boolean isFullVersion(Context context) {
		String packageName = context.getPackageName();
		// "full" anywhere in the package name counts, not only as a whole segment.
		return packageName.contains("full");
	}

	public static boolean isKeyUnblocked(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("keystore", Context.MODE_PRIVATE);
		boolean flag = prefs.getBoolean("key", false);
		// The stored flag is checked first, and the package name only when the flag is false or
		// missing.
		if (flag) return true;
		else return isFullVersion(context);
	}

	public static void setKeyStatus(Context context, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences("keystore", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("key", value);
		editor.commit();
	}
}
