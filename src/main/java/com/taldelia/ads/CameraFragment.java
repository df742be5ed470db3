package com.taldelia.ads;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taldelia.ads.util.AdsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Full-size preview of the device camera; a tap on it takes a picture into the images folder
 */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback, View.OnClickListener,
		Camera.PictureCallback {

	private static final String TAG = "CameraFragment";

	private Camera camera;
	private SurfaceHolder surfaceHolder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SurfaceView preview = new SurfaceView(getActivity());
		preview.getHolder().addCallback(this);
		preview.setOnClickListener(this);
		return preview;
	}

	@Override
	public void onResume() {
		super.onResume();
		camera = Camera.open();
		startPreview();
	}

	@Override
	public void onPause() {
		super.onPause();
		camera.release();
		camera = null;
	}

	/**
	 * Shows the preview once both the camera and its surface are there
	 */
	private void startPreview() {
		if (camera != null && surfaceHolder != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
	}

	/**
	 * A tap on the preview takes a picture
	 */
	@Override
	public void onClick(View v) {
		camera.takePicture(null, null, this);
	}

	/**
	 * Writes the JPEG to a new file of the images folder and selects it
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), AdsUtil.getImageLocation());
		// Created if missing; createTempFile fails where it could not be
		mediaStorageDir.mkdirs();
		try {
			File photo = File.createTempFile("IMG_", ".jpg", mediaStorageDir);
			FileOutputStream fos = new FileOutputStream(photo);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}

			// Its index in the folder sorted oldest first, the order the validation writes in
			File[] listFiles = mediaStorageDir.listFiles();
			Arrays.sort(listFiles, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
			AdsUtil.setPosition(Arrays.asList(listFiles).indexOf(photo));
			AdsUtil.setImageValue(BitmapFactory.decodeByteArray(data, 0, data.length));
		} catch (IOException e) {
			Log.e(TAG, "Picture not saved", e);
			Toast.makeText(getActivity(), R.string.image_not_saved, Toast.LENGTH_LONG).show();
			camera.startPreview();
			return;
		}

		if (getActivity() instanceof PhotoFragmentActivity) {
			((PhotoFragmentActivity) getActivity()).showPhotoFilter();
		} else {
			camera.startPreview();
		}
	}
}
