/*
 * A live wallpaper service whose engines draw a TargetImage onto the wallpaper surface on each
 * frame. The service's onCreate makes the two Advertisement calls once. Each engine creates its
 * own TargetImage in onCreate and releases it in onDestroy, so drawFrame, changeDelay and
 * changeImageAfterRotation only work between those two calls. The AnimationEngine hooks for a new
 * delay or a rotation go straight to the picture.
 */
package com.bradero.paris;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The live wallpaper that the picker starts: pictures of Paris that slide and change.
 */
public class ParisWallpaper extends AnimationWallpaper {

	@Override
	public void onCreate() {
		super.onCreate();
		Advertisement.addAirpushNotifyAndIcon(this);
		Advertisement.addLeadboltNotifyAndIcon(this);
	}

	@Override
	public Engine onCreateEngine() {
		return new ParisEngine();
	}

	class ParisEngine extends AnimationEngine {
		TargetImage targetImage;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// delayTime is read from AnimationEngine after super.onCreate has run. The picture
			// keeps its own copy, which changeDelay later replaces.
			targetImage = new TargetImage(getApplicationContext(), delayTime);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			targetImage.destroy();
		}

		@Override
		protected void drawFrame() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = holder.lockCanvas();
			// lockCanvas gives null while the surface is not ready. That frame is then skipped,
			// and there is no canvas to unlock.
			if (c != null) {
				targetImage.draw(c);
				holder.unlockCanvasAndPost(c);
			}
		}

		@Override
		protected void changeDelay(int newDelay) {
			targetImage.changeDelayTime(newDelay);
		}

		@Override
		protected void changeImageAfterRotation() {
			targetImage.changeImageOrientation();
		}
	}
}
