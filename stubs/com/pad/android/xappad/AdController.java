/*
 * Stand-in for the Leadbolt ad SDK's AdController, which no package registry serves. It shows no
 * ad: each request writes one log line (tag "Leadbolt") that names the ad and its id.
 */
package com.pad.android.xappad;

import android.content.Context;
import android.util.Log;

public class AdController {

	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadNotification() {
		Log.i("Leadbolt", "notification ad requested: " + sectionId);
	}

	public void loadIcon() {
		Log.i("Leadbolt", "icon ad requested: " + sectionId);
	}
}
