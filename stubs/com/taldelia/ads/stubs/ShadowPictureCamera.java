package com.taldelia.ads.stubs;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stand-in for the camera device under Robolectric, for tests only: takePicture hands the JPEG callback
 * the picture that the run supplies (Robolectric's own ShadowCamera hands it an empty array).
 */
@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {

	private static byte[] picture;

	@RealObject
	private Camera camera;

	/**
	 * Sets the JPEG bytes of the next pictures.
	 */
	public static void setPicture(byte[] jpeg) {
		picture = jpeg;
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		// As on a device, the preview stops once the picture is taken
		stopPreview();
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(picture, camera);
		}
	}
}
