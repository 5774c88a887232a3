package com.tordelin.flurryapi;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class TestUtils {

	private static boolean alreadyChecked = false;
	private static boolean isTestDevice = false;

	public static boolean isTestDevice(Context context)
	// Check whether this device is one of the configured test devices
	{
		if (alreadyChecked) return isTestDevice;

		if (context.getResources().getBoolean(R.bool.all_devices_for_test))
		// Every device is treated as a test device
		{
			return true;
		}

		String[] testDevices = context.getResources().getStringArray(R.array.testDevices);
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		isTestDevice = false;
		for (int i = 0; i < testDevices.length; i++) {
			if (androidId.equals(testDevices[i])) {
				alreadyChecked = true;
				isTestDevice = true;
				break;
			}
		}

		return isTestDevice;
	}

	public static String LogAndroidId(Context context, boolean forceTestDevice)
	// Print the androidId in log and optionally mark this device as a test device
	{
		if (forceTestDevice) {
			alreadyChecked = true;
			isTestDevice = true;
		}
		return LogAndroidId(context);
	}

	public static String LogAndroidId(Context context)
	// Print the androidId in log
	{
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.i("flurry", "androidId = " + androidId);
		return androidId;
	}
}
