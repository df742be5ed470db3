package com.taldelia.ads;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.taldelia.ads.stubs.ShadowPictureCamera;
import com.taldelia.ads.util.AdsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * JPEGs made by the run, and the steps of the device that the tests share
 */
final class Pictures {

	/** The images folder, in this test's external storage */
	static File folder() {
		return new File(Environment.getExternalStorageDirectory(), AdsUtil.getImageLocation());
	}

	/**
	 * A JPEG of black and white stripes 4 pixels wide, which a blur turns grey
	 */
	static byte[] stripes(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				bitmap.setPixel(x, y, x / 4 % 2 == 0 ? Color.BLACK : Color.WHITE);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		return bytes.toByteArray();
	}

	/**
	 * Creates the preview's surface, then taps the preview with this JPEG in the camera
	 */
	static void takePicture(CameraFragment camera, byte[] jpeg) {
		SurfaceView preview = (SurfaceView) view(camera);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		ShadowPictureCamera.setPicture(jpeg);
		preview.performClick();
		idle();
	}

	/**
	 * A touch down, a move and an up around the view's centre
	 */
	static void touch(View view) {
		int x = view.getWidth() / 2;
		int y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 4, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 4, y, 0));
	}

	/**
	 * Highest less lowest red of the 64 pixels right of x on row y
	 */
	static int contrast(Bitmap bitmap, int x, int y) {
		int min = 255;
		int max = 0;
		for (int i = 0; i < 64; i++) {
			int red = Color.red(bitmap.getPixel(x + i, y));
			min = Math.min(min, red);
			max = Math.max(max, red);
		}
		return max - min;
	}

	/**
	 * The fragment's own view, inside the frame that the support library wraps it in
	 */
	static View view(Fragment fragment) {
		return ((ViewGroup) fragment.getView()).getChildAt(0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
