package com.taldelia.ads;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taldelia.ads.util.AdsUtil;
import com.taldelia.ads.util.ObjectUtils;

/**
 * Shows the selected image blurred under the original; touches erase the original so the blur shows
 * through
 */
public class PhotoFilterFragment extends Fragment implements View.OnTouchListener {

	// True while the blurred copy is being made
	public static boolean isBlurr;

	// Radius in pixels of the box blur
	private static final int BLUR_RADIUS = 8;

	private SingleTouchEventView touchView;
	private ProgressDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		touchView = (SingleTouchEventView) inflater.inflate(R.layout.photo_filter, container, false);
		// Shown only once both images are set, as its onDraw needs them
		touchView.setVisibility(View.INVISIBLE);
		touchView.setOnTouchListener(this);

		isBlurr = true;
		dialog = ObjectUtils.createDialog(getActivity());
		dialog.show();
		// Posted so that it starts once the view is laid out and has its size
		touchView.post(new Runnable() {

			@Override
			public void run() {
				new BlurTask().execute(AdsUtil.getImageValue());
			}
		});
		return touchView;
	}

	/**
	 * When a touch ends, a copy of the filtered image becomes the temp image
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Not the view's own cache, since the validation recycles the temp image
			Bitmap overlay = touchView.getBitmapOverlay();
			AdsUtil.setTempImageValue(overlay.copy(overlay.getConfig(), false));
		}
		// The view still handles the touch
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		touchView.recycle();
	}

	/**
	 * Blurs the image off the main thread, then gives the view both images at its size
	 */
	private class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {

		private Bitmap original;

		@Override
		protected Bitmap doInBackground(Bitmap... source) {
			original = source[0];
			int width = original.getWidth();
			int height = original.getHeight();
			int[] pixels = new int[width * height];
			original.getPixels(pixels, 0, width, 0, 0, width, height);
			pixels = boxBlur(boxBlur(pixels, width, height, true), width, height, false);
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		}

		@Override
		protected void onPostExecute(Bitmap blurred) {
			int height = touchView.getHeight();
			int width = touchView.getWidth();
			touchView.setBlurImage(blurred, height, width);
			touchView.setOriginalImage(original, height, width);
			touchView.setVisibility(View.VISIBLE);
			isBlurr = false;
			dialog.dismiss();
		}
	}

	/**
	 * Averages each pixel with its neighbours within the blur radius, along the rows or the columns
	 */
	private static int[] boxBlur(int[] pixels, int width, int height, boolean horizontal) {
		int[] blurred = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int alpha = 0, red = 0, green = 0, blue = 0, count = 0;
				for (int d = -BLUR_RADIUS; d <= BLUR_RADIUS; d++) {
					int px = horizontal ? x + d : x;
					int py = horizontal ? y : y + d;
					if (px >= 0 && px < width && py >= 0 && py < height) {
						int color = pixels[py * width + px];
						alpha += Color.alpha(color);
						red += Color.red(color);
						green += Color.green(color);
						blue += Color.blue(color);
						count++;
					}
				}
				blurred[y * width + x] = Color.argb(alpha / count, red / count, green / count, blue / count);
			}
		}
		return blurred;
	}
}
