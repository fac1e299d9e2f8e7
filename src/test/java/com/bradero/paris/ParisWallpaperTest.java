/*
 * Robolectric tests that start the wallpaper through the package manager, as a picker would. They
 * then draw its picture onto plain bitmaps and measure where the drawn area ends. startShown is
 * the shared entry point and is also used by WallpaperSettingsTest. rightEdge and bottomEdge
 * assume that drawn pixels are never fully transparent, so they find where the picture stops on a
 * bitmap that is zero elsewhere. Native graphics mode makes getPixel return what draw actually
 * painted.
 */
package com.bradero.paris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParisWallpaperTest {

	/**
	 * Solid colours, one of which the freshly started picture must show at both the top-left and
	 * the bottom-right corner.
	 */
	static final int[] PLACEHOLDERS = {0xFFC02020, 0xFFE08010, 0xFFE0D020, 0xFF20A030,
			0xFF20B0C0, 0xFF2040C0, 0xFF7030A0, 0xFFD040A0};

	/** Starts the wallpaper as the picker does and shows its engine. */
	static ParisWallpaper.ParisEngine startShown() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Looking the service up by the wallpaper intent, rather than naming ParisWallpaper, also
		// tests the manifest declaration and its settings meta-data.
		List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// Exactly one wallpaper service must be declared.
		assertEquals(1, found.size());
		assertEquals("com.bradero.paris.WallpaperSettings",
				new WallpaperInfo(context, found.get(0)).getSettingsActivity());

		// create() runs the service's onCreate, which makes the ad requests counted in
		// startShowsPictureAndAds.
		WallpaperService service = Robolectric.buildService(Class.forName(found.get(0).serviceInfo.name)
				.asSubclass(WallpaperService.class)).create().get();
		ParisWallpaper.ParisEngine engine = (ParisWallpaper.ParisEngine) service.onCreateEngine();
		// onCreate has to come first, because it builds targetImage. Showing the engine afterwards
		// starts the frame schedule that hiddenStopsFramesAndDestroyRecycles inspects.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		return engine;
	}

	static Bitmap screenBitmap() {
		Context context = RuntimeEnvironment.getApplication();
		return Bitmap.createBitmap(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
	}

	/** The first column, from the left, of row y that the picture leaves blank. */
	static int rightEdge(Bitmap b, int y) {
		int x = 0;
		// The result is the full width when the whole row is drawn.
		while (x < b.getWidth() && b.getPixel(x, y) != 0)
			x++;
		return x;
	}

	/** The first row, from the top, of column x that the picture leaves blank. */
	static int bottomEdge(Bitmap b, int x) {
		int y = 0;
		while (y < b.getHeight() && b.getPixel(x, y) != 0)
			y++;
		return y;
	}

	static boolean isPlaceholder(int colour) {
		for (int p : PLACEHOLDERS)
			if (p == colour)
				return true;
		return false;
	}

	@Test
	public void startShowsPictureAndAds() throws Exception {
		ParisWallpaper.ParisEngine engine = startShown();

		// Two log lines per tag are expected from the service's two Advertisement calls.
		assertEquals(2, ShadowLog.getLogsForTag("Airpush").size());
		assertEquals(2, ShadowLog.getLogsForTag("Leadbolt").size());
		Bitmap screen = screenBitmap();
		engine.targetImage.draw(new Canvas(screen));
		int colour = screen.getPixel(0, 0);
		assertTrue(isPlaceholder(colour));
		assertEquals(colour, screen.getPixel(screen.getWidth() - 1, screen.getHeight() - 1));
	}

	@Test
	public void framesPanLeft() throws Exception {
		ParisWallpaper.ParisEngine engine = startShown();
		// 320x470 screen: the 1000x600 picture becomes 783x470 and pans its 463 extra pixels
		// over 30000/50 frames.
		Bitmap wide = Bitmap.createBitmap(1000, 470, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 100; i++)
			engine.targetImage.draw(new Canvas(wide));
		// Erasing the bitmap makes the 101st frame alone decide the edge.
		wide.eraseColor(0);
		engine.targetImage.draw(new Canvas(wide));

		// After 101 frames the pan has moved 101 * 463 / 600 ≈ 77.9, which rounds to 78 pixels.
		// The edge is therefore near 705, and the delta of 1 allows for rounding.
		assertEquals(783 - Math.round(101 * 463f / 600), rightEdge(wide, 0), 1);
	}

	@Test
	public void rotationRebuildsPictureToNewHeight() throws Exception {
		ParisWallpaper.ParisEngine engine = startShown();
		Bitmap tall = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
		engine.targetImage.draw(new Canvas(tall));
		// In portrait the picture is 470 high, the screen height.
		assertEquals(470, bottomEdge(tall, 0));

		RuntimeEnvironment.setQualifiers("+land");
		// Display keeps its deprecated size for 20 ms of uptime.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Showing the engine again after the rotation is what makes the picture rebuild, here to
		// the landscape height of 320.
		engine.onVisibilityChanged(true);
		tall.eraseColor(0);
		engine.targetImage.draw(new Canvas(tall));

		assertEquals(320, bottomEdge(tall, 0));
	}

	@Test
	public void hiddenStopsFramesAndDestroyRecycles() throws Exception {
		ParisWallpaper.ParisEngine engine = startShown();
		Canvas canvas = new Canvas(screenBitmap());
		engine.targetImage.draw(canvas);
		// A visible engine that has drawn has its next frame queued on the main looper. Hiding it
		// leaves nothing queued.
		assertFalse(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());

		engine.onVisibilityChanged(false);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		engine.onDestroy();
		// After onDestroy the picture can no longer draw, so draw throws.
		assertThrows(RuntimeException.class, () -> engine.targetImage.draw(canvas));
	}

	@Test
	public void pictureFitsHeightOfTallScreenAndWidthOfWideOne() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap big = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
		new TargetImage(context, 30000).draw(new Canvas(big));
		assertEquals(470, bottomEdge(big, 0));
		// 1000 * 470 / 600 ≈ 783.3, so the width is checked with a delta of 1.
		assertEquals(783, rightEdge(big, 0), 1);

		RuntimeEnvironment.setQualifiers("w800dp-h300dp");
		TargetImage wide = new TargetImage(context, 30000);
		big.eraseColor(0);
		for (int i = 0; i < 10; i++)
			wide.draw(new Canvas(big));
		// On the wide screen the picture fills the width instead: 800 wide gives 800 * 600 / 1000
		// = 480 high.
		assertEquals(480, bottomEdge(big, 0));
		assertEquals(800, rightEdge(big, 0));
	}
}
