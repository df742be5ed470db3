package com.taldelia.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the blurred image, then the original on top; touches erase soft circles from the original
 * so the blur shows through.
 */
public class SingleTouchEventView extends View {

	/** Buffer bitmap of the blurred image */
	private Bitmap blurImage;

	/** Buffer bitmap of mask image */
	private Bitmap mOverlay;

	/** Instance of canvas overlay */
	private Canvas overlayCanvas;

	/** X value of user touch event */
	private int X = -100;

	/** Y value of user touch event */
	private int Y = -100;

	/** Instance of object Paint */
	private Paint pTouch = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Constructor of view
	 * 
	 * @param context
	 * @param attrs
	 */
	public SingleTouchEventView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A transparent colour with SRC_OUT clears overlay pixels under the circle; the 15 px blur
		// softens its edge.
		pTouch.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		pTouch.setColor(Color.TRANSPARENT);
		pTouch.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
		// Needed so getBitmapOverlay can return the composed view.
		setDrawingCacheEnabled(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Get the touch coordinate when user touched on canvas
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			X = (int) event.getX();
			Y = (int) event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			X = (int) event.getX();
			Y = (int) event.getY();
			invalidate();
			break;
		}
		// Returning true keeps MOVE events coming after DOWN.
		return true;
	}

	@SuppressLint({ "DrawAllocation", "NewApi" })
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// setBlurImage and setOriginalImage must both have run before the first draw.
		canvas.drawBitmap(blurImage, 0, 0, null);

		// Erased circles accumulate in mOverlay across frames. The start point -100,-100 keeps the
		// first radius-80 circle off view (-100 + 80 = -20).
		overlayCanvas.drawCircle(X, Y, 80, pTouch);

		Paint overlayPaint = new Paint();
		overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		// SRC_ATOP draws the overlay only where the canvas already holds the background.
		canvas.drawBitmap(mOverlay, 0, 0, overlayPaint);

		System.gc();
	}

	/**
	 * Method to set the blursource image
	 * 
	 * @param source
	 */
	public void setBlurImage(Bitmap source, int parentHeight, int parentWidth) {
		// Calculate the parent ratio of image ratio
		this.blurImage = scaleCenterCrop(source, parentHeight, parentWidth);
	}

	/**
	 * Method to set the overlay image of processing source image
	 * 
	 * @param source
	 */
	public void setOriginalImage(Bitmap source, int parentHeight, int parentWidth) {
		// Calculate the parent ratio of image ratio
		this.mOverlay = scaleCenterCrop(source, parentHeight, parentWidth);
		// createBitmap with a config returns a mutable bitmap, which a Canvas needs.
		this.overlayCanvas = new Canvas(mOverlay);
	}

	/**
	 * Method to generate the resize and crop bitmap to avoid the stretch of
	 * image
	 * 
	 * @param source
	 * @param newHeight
	 * @param newWidth
	 * @return
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		// Example: 400x300 into 200x200 gives scales 0.5 and 0.667; the larger covers, giving
		// 266.7x200 at left -33.3, top 0, so the sides are cropped.
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Compute the scaling factors to fit the new height and width,
		// respectively.
		// To cover the final image, the final scaling will be the bigger
		// of these two.
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		float scale = Math.max(xScale, yScale);

		// Now get the size of the source bitmap when scaled
		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;

		// Let's find out the upper left coordinates if the scaled bitmap
		// should be centered in the new size give by the parameters
		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;

		// The target rectangle for the new, scaled version of the
		// source bitmap will now
		// be
		RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

		// Finally, we create a new bitmap of the specified size and draw our
		// new,
		// scaled bitmap onto it.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, targetRect, null);

		return dest;
	}

	/**
	 * Method to get the bitmap of generated image
	 * 
	 * @return Bitmap
	 */
	public Bitmap getBitmapOverlay() {
		return getDrawingCache();
	}

	/**
	 * Method to recycle the bitmaps of the view
	 */
	public void recycle() {
		// After this, onDraw cannot run until both images are set again.
		if (blurImage != null) {
			blurImage.recycle();
			blurImage = null;
		}

		if (mOverlay != null) {
			mOverlay.recycle();
			mOverlay = null;
		}

		// To avoid memory leak
		System.gc();
	}
}
