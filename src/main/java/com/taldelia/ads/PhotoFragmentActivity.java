package com.taldelia.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldelia.ads.others.OtherLibs;
import com.taldelia.ads.util.AdsUtil;
import com.taldelia.ads.util.ObjectUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Class who generate the fragment to show the image treatment parts
 */
public class PhotoFragmentActivity extends FragmentActivity implements View.OnClickListener {

	private static final String TAG = "PhotoFragmentActivity";

	private static final String IMAGE_DIRECTORY = AdsUtil.getImageLocation();

	// TextView of the title
	private TextView textTitle;

	// Quit button of activity
	private ImageView btnQuit;
	private ImageView btnValidate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_activity);

		// Typeface of the title in regular condensed font
		Typeface fontRegularCondensed = OtherLibs.TypeFace(OtherLibs.FontType.IS_REGULAR_CONDENSED, PhotoFragmentActivity.this);
		textTitle = (TextView) findViewById(R.id.txt_title);
		textTitle.setTypeface(fontRegularCondensed);

		// Quit button of activity
		btnQuit = (ImageView) findViewById(R.id.btn_quit);
		btnQuit.setOnClickListener(this);

		// Validate button
		btnValidate = (ImageView) findViewById(R.id.btn_validate);
		btnValidate.setOnClickListener(this);

		// The status is set to 2 below, so a back press before the filter screen finishes the
		// activity.
		ObjectUtils.setTextTitle(textTitle);

		// Set the fragment status to the camera state
		AdsUtil.setFragmentStatus(2);
		if (savedInstanceState == null) {
			showCamera();
		}
	}

	/**
	 * Override to change the title on the back press of photo filter
	 */
	@Override
	public void onBackPressed() {
		// Read once, before the first switch resets 3 to 2, so the second switch still sees 3 and
		// reopens the camera.
		int fragmentStatus = AdsUtil.getFragmentStatus();
		Log.d(TAG, "onBackPressed FragmentStatus value: " + fragmentStatus);

		switch (fragmentStatus) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			// Set the title back to the camera title
			ObjectUtils.setTitleValue(getString(R.string.title_camera));
			// Clear the forced non-fullscreen flag
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			// Set the Fullscreen
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Add the status to show the camera view
			AdsUtil.setFragmentStatus(2);
			break;
		case 4:
			break;
		default:
			break;
		}

		// super pops one back-stack entry or, with none left, finishes; clearCurrentFragment then
		// pops one more.
		super.onBackPressed();

		// Clear the current fragment
		clearCurrentFragment();

		switch (fragmentStatus) {
		case 2:
			Log.e(TAG, "Camera quit");
			// Status 2 means the camera screen, so back leaves the activity.
			this.finish();
			break;
		case 3:
			// Show camera
			showCamera();
			break;
		case 4:
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.btn_quit:
			Log.d(TAG, "Quit button tap");
			quit();
			break;
		case R.id.btn_validate:
			validate();
		default:
			break;
		}
	}

	/**
	 * Method to hide the keyboard and go back
	 */
	private void quit() {
		hideKeyboard();
		// Goes through the same status-driven path as the system back key.
		onBackPressed();
	}

	/**
	 * Method to hide the IME of text title
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(textTitle.getWindowToken(), 0);
	}

	/***
	 * Method to validate the value of photo filter
	 */
	private void validate() {
		// Only status 3, the filter screen, acts; every other state ignores the tap.
		int fragmentStatus = AdsUtil.getFragmentStatus();
		Log.d(TAG, "FragmentStatus value: " + fragmentStatus);
		switch (fragmentStatus) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		// Status goes back to 2 first, so the next back press from the camera finishes the
		// activity.
		case 3:
			Log.d(TAG, "Photo filter status validate");
			// set the next fragment status
			AdsUtil.setFragmentStatus(2);
			// do the validation of image
			validateFilteredImage();
			// clear the current fragment
			clearCurrentFragment();
			// Show the camera view
			showCamera();
			break;
		case 4:
			break;
		default:
			break;
		}
	}

	/**
	 * Method to validate the changement of filtered image view
	 */
	private void validateFilteredImage() {
		// When the blur flag is set nothing is written here.
		Log.d(TAG, "Is Blurr: " + PhotoFilterFragment.isBlurr);

		// Validation of blurr operation
		if (!PhotoFilterFragment.isBlurr) {
			// Show the validation of the image
			File[] listFiles = getFilesList();

			// A null list (directory absent and not creatable, or not listable) and an empty one
			// both show the toast.
			if (listFiles != null && listFiles.length >= 1) {
				// Sort the Array
				Arrays.sort(listFiles, new Comparator<File>() {

					@Override
					public int compare(File a, File b) {
						// Oldest first; Long.compareTo avoids the overflow a subtraction cast to
						// int could give.
						return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
					}
				});

				// getPosition indexes the sorted list, so 0 is the least recently modified file.
				try {
					// Get the Absolute Path of the the file
					String path = listFiles[AdsUtil.getPosition()].getAbsolutePath();

					// Get the value for image
					Bitmap imageBitmap = AdsUtil.getTempImageValue();

					Log.d(TAG, "ImageBitmap: " + imageBitmap);

					// With no temp image the chosen file is left unchanged.
					if (imageBitmap != null) {
						// Save the Bitmap Image
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();

						// Verification for the compression of image
						boolean result = imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						// The result is only logged; the file is written whatever compress
						// returns.
						Log.d(TAG, "Result Boolean: " + result);

						// Recycle the Bitmap (cause of memory leak)
						imageBitmap.recycle();

						// The bitmap is already recycled; only the buffered bytes are needed.
						// false truncates and replaces the file.
						FileOutputStream fos = new FileOutputStream(path, false);
						try {
							fos.write(bytes.toByteArray());
						} finally {
							fos.close();
						}
						bytes.close();

						// Recycle the Bitmap
						recycleTempImage();
						recycleImage();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					showImageNotSaved();
				} catch (IOException e) {
					e.printStackTrace();
					showImageNotSaved();
				}
			} else {
				// In case of file Not available
				showImageNotFound();
			}
		}
	}

	/**
	 * Method to show the error if no image is available
	 */
	private void showImageNotFound() {
		Toast.makeText(getApplicationContext(), getString(R.string.empty_images), Toast.LENGTH_LONG).show();
	}

	/**
	 * Method to free the temporary images and tell the user that the image was not saved
	 */
	private void showImageNotSaved() {
		recycleTempImage();
		recycleImage();
		Toast.makeText(getApplicationContext(), getString(R.string.image_not_saved), Toast.LENGTH_LONG).show();
	}

	/**
	 * Method to get the File list of current of current directory
	 * 
	 * @return FileList
	 */
	private File[] getFilesList() {
		// The directory is relative to the external storage root.
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), IMAGE_DIRECTORY);

		// Create the storage directory if it does not exist
		File[] listFile = null;
		// listFiles runs only if the directory exists or was just created; otherwise null is
		// returned.
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			Log.d(TAG, "Failed to create directory");
		} else {
			listFile = mediaStorageDir.listFiles();
		}

		return listFile;
	}

	/**
	 * Method to recycle the temporary image buffer
	 */
	private void recycleTempImage() {
		Log.d(TAG, "execute the recycle temporary image");
		if (AdsUtil.getTempImageValue() != null) {
			AdsUtil.getTempImageValue().recycle();
			// Set the value to null for the garbage collector
			AdsUtil.setTempImageValue(null);
		}
	}

	/**
	 * Method to recycle the bitmap of image value
	 */
	private void recycleImage() {
		if (AdsUtil.getImageValue() != null) {
			AdsUtil.getImageValue().recycle();
			// Set the value to null for the garbage collector
			AdsUtil.setImageValue(null);
		}
	}

	/**
	 * Method to show camera view
	 */
	private void showCamera() {
		// Show the camera fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		CameraFragment cameraFragment = new CameraFragment();
		// Replaces whatever is in R.id.listFragment; addToBackStack lets back pop the camera
		// again.
		fragmentTransaction.replace(R.id.listFragment, cameraFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Method to show the photo filter view, the reverse of the back press from it
	 */
	public void showPhotoFilter() {
		AdsUtil.setFragmentStatus(3);
		ObjectUtils.setTitleValue(getString(R.string.title_photo_filter));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.listFragment, new PhotoFilterFragment());
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Method to remove the current fragment from the layout view
	 */
	private void clearCurrentFragment() {
		// popBackStack is asynchronous, so a pop queued before showCamera's commit runs first.
		getSupportFragmentManager().popBackStack();
	}
}
