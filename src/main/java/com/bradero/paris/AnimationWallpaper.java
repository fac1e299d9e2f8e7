package com.bradero.paris;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * This class models the lifecycle of an animated wallpaper.
 */
public abstract class AnimationWallpaper extends WallpaperService {

	/**
	 * This class is responsible for running the animation 
	 */
	protected abstract class AnimationEngine extends Engine {
		private boolean mVisible;
		protected SharedPreferences mPrefs = null;
		private PreferenceChangeListener mPreferenceListener = null;
		protected int delayTime = 30000;

		/**
		 * Handler for passing messages between threads
		 */
		private Handler mHandler = new Handler();

		/**
		 * This is a callback that will do our animationStep, to be run via the handler
		 */
		private Runnable mIteration = new Runnable() {
			// iteration() re-queues this runnable before drawing, so the loop keeps going every 50
			// ms while visible.
			public void run() {
				iteration();
				drawFrame();
			}
		};

		/**
		 * Callback when the engine is created.
		 */
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			
			mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			mPreferenceListener = new PreferenceChangeListener();
			mPrefs.registerOnSharedPreferenceChangeListener(mPreferenceListener);
			// The preference holds seconds as a string; the default "30" gives 30000 ms. A
			// non-numeric value throws NumberFormatException.
			delayTime = Integer.parseInt(mPrefs.getString("intervalPref", "30")) *1000;
	
		}

		/**
		 * Callback when the engine is destroyed
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mIteration);
			mPrefs.unregisterOnSharedPreferenceChangeListener(mPreferenceListener);
		}

		/**
		 * Callback when the wallpaper is shown or hidden.
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				// Checks for rotation before drawing, so the first visible frame uses the current
				// screen size.
				changeImageAfterRotation();
				iteration();
				drawFrame();
			} else {
				mHandler.removeCallbacks(mIteration);
			}
		}

		/**
		 * Callback when the surface is changed.
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		/**
		 * Callback when the surface is destroyed.
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing the flag before removing callbacks means a run already in progress will not
			// re-queue itself.
			mVisible = false;
			
			mHandler.removeCallbacks(mIteration);
		}

		/**
		 * Callback when the offset of the screen changes.
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
		}

		/**
		 * Place to do the heavy lifting, subclasses can draw themselves here
		 */
		protected abstract void drawFrame();

		/**
		 * Called when the interval preference changes, with the new delay in milliseconds.
		 */
		protected abstract void changeDelay(int newDelay);

		/**
		 * Called when the wallpaper becomes visible, to adapt the image to a screen rotation.
		 */
		protected abstract void changeImageAfterRotation();

		/**
		 * Queue up the next run of the iteration()
		 */
		protected void iteration() {
			/**
			 * This makes sure that we don't queue up multiple calls to this method
			 */
			mHandler.removeCallbacks(mIteration);
			if (mVisible) {
				// The 50 ms frame period is also assumed by TargetImage.changeViewParams when it
				// spreads the pan over one interval.
				mHandler.postDelayed(mIteration, 50);
			}
		}

		private class PreferenceChangeListener implements
				SharedPreferences.OnSharedPreferenceChangeListener {

			public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {		
				// Any other key is ignored. A new interval also reloads the image through
				// changeDelay.
				if (key.equals("intervalPref")) {
					delayTime = Integer.parseInt(mPrefs.getString("intervalPref", "30")) *1000;
					changeDelay(delayTime);
				}
			}
		}
	}
}
