/*
 * Checks that choosing an interval in WallpaperSettings changes the delay of an engine that is
 * already running and restarts its pan. Changing any other preference key must do neither. The
 * engine comes from ParisWallpaperTest.startShown and shares the application's default preferences
 * with the settings activity.
 */
package com.bradero.paris;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSettingsTest {

	@Test
	public void choosingIntervalReachesEngine() throws Exception {
		ParisWallpaper.ParisEngine engine = ParisWallpaperTest.startShown();
		Bitmap wide = Bitmap.createBitmap(1000, 470, Bitmap.Config.ARGB_8888);
		// 100 frames move the pan well away from its start, so a restart is visible.
		for (int i = 0; i < 100; i++)
			engine.targetImage.draw(new Canvas(wide));

		WallpaperSettings settings = Robolectric.setupActivity(WallpaperSettings.class);
		ListPreference interval = (ListPreference) settings.findPreference("intervalPref");
		assertArrayEquals(settings.getResources().getStringArray(R.array.intervalArray), interval.getEntries());
		// The first entry value becomes a delay of 10000 ms.
		interval.setValue(interval.getEntryValues()[0].toString());

		assertEquals(10000, engine.targetImage.delayTime);
		// The new picture starts its pan again: one frame of (783 - 320) / (10000 / 50).
		wide.eraseColor(0);
		engine.targetImage.draw(new Canvas(wide));
		// 463 / 200 = 2.3, which rounds to 2, so after one frame the edge sits near 781.
		assertEquals(783 - Math.round(463f / 200), ParisWallpaperTest.rightEdge(wide, 0), 1);

		// Another key neither changes the delay nor restarts the pan.
		PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("other", "60").commit();
		wide.eraseColor(0);
		engine.targetImage.draw(new Canvas(wide));
		assertEquals(10000, engine.targetImage.delayTime);
		// Two frames give 2 * 463 / 200 = 4.6, which rounds to 5, so the edge is near 778. The pan
		// kept going and did not restart.
		assertEquals(783 - Math.round(2 * 463f / 200), ParisWallpaperTest.rightEdge(wide, 0), 1);
	}
}
