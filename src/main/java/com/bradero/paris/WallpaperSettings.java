/*
 * A preference screen built from R.xml.preferences. The tests show that its "intervalPref" list
 * sets the running picture's delay in milliseconds.
 */
package com.bradero.paris;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen of the wallpaper, opened from the picker: the picture change interval.
 */
public class WallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
