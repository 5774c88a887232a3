/*
 * Stand-in for the Unity Ads SDK, which this build does not include. It never has an ad ready:
 * initialize reports that the ad service cannot be reached, isReady answers false and show does
 * nothing.
 */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

	public enum UnityAdsError {
		INITIALIZE_FAILED
	}

	public enum FinishState {
	}

	private UnityAds() {
	}

	public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
		listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "no ad service in this build (game " + gameId + ")");
	}

	public static boolean isReady(String placementId) {
		return false;
	}

	public static void show(Activity activity) {
	}
}
