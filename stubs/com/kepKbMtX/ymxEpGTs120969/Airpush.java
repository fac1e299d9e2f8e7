/*
 * Stand-in for the Airpush ad SDK, which no package registry serves. It shows no ad: each request
 * writes one log line (tag "Airpush") that names the ad and the app it was asked for.
 */
package com.kepKbMtX.ymxEpGTs120969;

import android.content.Context;
import android.util.Log;

public class Airpush {

	private final String appId;

	public Airpush(Context context) {
		appId = context.getPackageName();
	}

	public void startPushNotification(boolean flag) {
		Log.i("Airpush", "push notification ad requested: " + appId + ", " + flag);
	}

	public void startIconAd() {
		Log.i("Airpush", "icon ad requested: " + appId);
	}
}
