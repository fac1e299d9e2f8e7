package com.bradero.paris;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;

public class TargetImage {
	
	/**
	 * Current image
	 */
	private Bitmap currentImg = null;

	/**
	 * Destination image, used to draw it to the screen
	 */
	private Bitmap dest = null;
	
	private Context context = null;
	private long previousChangeImage = 0;
	
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	public int delayTime = 0;
	
	private float xOffset = 0;
	private float xOffsetStep = 0;
	
	/**
	 * Starts at 1, so the first pick never lands directly on index 1.
	 */
	private int prevImgInd = 1;

	
	Display display; 
	
	

	
	public TargetImage(Context ctx, int delayTime) {
		this.delayTime = delayTime;
		this.context = ctx;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		


	}
	
	
	/**
	 * change the current image and the destination image.
	 */
	public void changeImage() {
		/*free memory*/
		destroy();
		System.gc();
		

		Random rand = new Random();
		// Gives 0..8. A repeat is bumped by one, so 8 can become 9. Both 0 and 9 reach the default
		// case, which also opens bg1.
		int ind = rand.nextInt(9);
		
		if (ind == prevImgInd)
			ind++;
		
		prevImgInd = ind;

		InputStream wall;
		
		switch (ind) {
			case 1:
				wall = context.getResources()
							  .openRawResource(R.raw.bg1);
			break;
			case 2:
				wall = context.getResources()
							  .openRawResource(R.raw.bg2);
			break;
			case 3:
				wall = context.getResources()
							  .openRawResource(R.raw.bg3);
			break;
			case 4:
				wall = context.getResources()
							  .openRawResource(R.raw.bg4);
			break;
			case 5:
				wall = context.getResources()
							  .openRawResource(R.raw.bg5);
			break;
			case 6:
				wall = context.getResources()
							  .openRawResource(R.raw.bg6);
			break;
			case 7:
				wall = context.getResources()
							  .openRawResource(R.raw.bg7);
			break;
			case 8:
				wall = context.getResources()
							  .openRawResource(R.raw.bg8);
			break;
			default:
				wall = context.getResources()
							  .openRawResource(R.raw.bg1);
			break;
		}

		this.currentImg = BitmapFactory.decodeStream(wall);
		
		/*drawing*/
		dest = makeDestinationImage();
		changeViewParams();
		
		/*destroy*/
		try {
			wall.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * change the current image after a certain delayTime 
	 * @param c - current canvas
	 */
	public void draw(Canvas c) {
		
		long currentTime = new Date().getTime();
		long differenceBeetwenChangeImage = currentTime - previousChangeImage;
		
		// previousChangeImage starts at 0, so the first draw always loads an image. dest is null
		// until then.
		if (differenceBeetwenChangeImage > delayTime) {
			changeImage();
			previousChangeImage = new Date().getTime();
		}
		
		// The bitmap slides left by one step per frame. Each image change resets the offset to 0.
		xOffset = xOffset + xOffsetStep;
		c.drawBitmap(dest, -xOffset, 0, null);
	}
	
	/**
	 * change the delay parameters and break the previous one
	 * @param delayTime - new delay parameters
	 */
	public void changeDelayTime(int delayTime) {
		this.delayTime = delayTime;
		// The timer in draw is not reset, so the next automatic change can still come early.
		changeImage();
	}
	
	/**
	 * Changes the current image drawing after rotating the screen device.
	 */
	public void changeImageOrientation() {
		int width = display.getWidth();  // deprecated
		int height = display.getHeight(); 
		
		// Only the width is compared, since a rotation swaps width and height.
		if (width != screenWidth) {
		
			// currentImg is kept so that dest can be rebuilt from it at the new size.
			dest.recycle(); /*frees the memory*/
			
			screenWidth = width;
			screenHeight = height;
			dest = makeDestinationImage();
			changeViewParams();
			System.gc();
		}
	}
	
	
	/**
	 * Create image to draw on the screen background.
	 * Image that takes up the entire screen.
	 * @return destination image
	 */
	private Bitmap makeDestinationImage() {
		
		// Ratios are height/width. For a 480x800 screen (1.67) and a 1000x600 image (0.6), the
		// height is fitted: zoom 1.33 gives 1333x800, which overflows horizontally.
		float screenDimention = ((float)screenHeight / (float)screenWidth );
		float imgDimention = ((float)currentImg.getHeight() / (float)currentImg.getWidth());
		
		float zoom;
		int newWidth;
		int newHeight;
		
		if (screenDimention > imgDimention) {
			 newHeight = screenHeight;
			 zoom = (float)newHeight/currentImg.getHeight();
			 newWidth = Math.round(currentImg.getWidth() * zoom);
		} else {
			 newWidth = screenWidth;
			 zoom = (float)newWidth/currentImg.getWidth();
			 newHeight = Math.round(currentImg.getHeight() * zoom);
		}
		return getResizedBitmap(currentImg, newWidth, newHeight);
	}
	
	private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// createa matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		return Bitmap.createBitmap(bm, 0, 0, width,
		height, matrix, false);
		}

	/**
	 * Destroy wallpaper (recycle bitmap)
	 */
	public void destroy() {
		if (dest != null)
			dest.recycle();
		
		if(currentImg != null)
			currentImg.recycle();
		
		xOffset = 0;
	}
	

	/**
	 * Changing the speed of the background image 
	 */
	private void changeViewParams(){
		
		if (dest != null) {
			float difference = dest.getWidth() - screenWidth;
			// This is the overflow divided by the frames per interval. (1333-480)/(30000/50) is
			// about 1.42 px per frame. The integer division gives 0 for delays under 50 ms, which
			// makes the step infinite or NaN.
			xOffsetStep = difference/(delayTime/50);
			
			xOffset = 0;
		}
	}
}
