/*
 * Drives the photo treatment screen through the fragments in its listFragment container: taking a
 * picture moves from the camera (status 2) to the filter (status 3), back returns to the camera,
 * and quit finishes the activity. Validate is checked both writing the filtered image over the
 * photo at the selected position and writing nothing without photos, on a failed write, on the
 * camera or while the blur runs. A paused executor, set before the activity exists, keeps every
 * BlurTask waiting until runAll, so each test chooses when the blur ends.
 */
package com.taldelia.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.TextView;

import com.taldelia.ads.util.AdsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The photo treatment screen, from the camera to the filter and back
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFragmentActivityTest {

	private final PausedExecutorService background = new PausedExecutorService();
	private PhotoFragmentActivity activity;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(background);
		activity = Robolectric.setupActivity(PhotoFragmentActivity.class);
	}

	private Fragment step() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.listFragment);
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
	}

	/** The window's fullscreen and forced non-fullscreen flags */
	private int fullscreenFlags() {
		// Masking out every other flag lets a test compare against one flag alone, which also
		// checks that the other is clear.
		return activity.getWindow().getAttributes().flags
				& (WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper lets anything the click posted run before the test asserts.
		Pictures.idle();
	}

	@Test
	public void pictureOpensTheFilterAndBackReturnsToTheCameraThenQuits() {
		assertTrue(step() instanceof CameraFragment);
		assertEquals(2, (int) AdsUtil.getFragmentStatus());
		assertEquals(activity.getString(R.string.title_camera), title());

		Pictures.takePicture((CameraFragment) step(), Pictures.stripes(80, 60));
		assertTrue(step() instanceof PhotoFilterFragment);
		assertEquals(3, (int) AdsUtil.getFragmentStatus());
		assertEquals(activity.getString(R.string.title_photo_filter), title());
		// The filter screen forces the window out of fullscreen, and going back to the camera
		// makes it fullscreen again.
		assertEquals(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, fullscreenFlags());

		activity.onBackPressed();
		Pictures.idle();
		assertTrue(step() instanceof CameraFragment);
		assertEquals(2, (int) AdsUtil.getFragmentStatus());
		assertEquals(activity.getString(R.string.title_camera), title());
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, fullscreenFlags());

		click(R.id.btn_quit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void validateWritesTheFilteredPhotoOverTheSelectedFile() throws Exception {
		Pictures.folder().mkdirs();
		File older = new File(Pictures.folder(), "older.jpg");
		byte[] olderBytes = Pictures.stripes(10, 10);
		Files.write(older.toPath(), olderBytes);
		// At 1000 ms the older file sorts before the new photo, so the photo's position becomes 1.
		older.setLastModified(1000);
		Pictures.takePicture((CameraFragment) step(), Pictures.stripes(80, 60));
		background.runAll();
		Pictures.idle();
		SingleTouchEventView view = (SingleTouchEventView) Pictures.view(step());
		Pictures.touch(view);
		// The only file not named older.jpg is the one the camera wrote.
		File photo = Pictures.folder().listFiles((dir, name) -> !name.equals("older.jpg"))[0];
		byte[] taken = Files.readAllBytes(photo.toPath());

		click(R.id.btn_validate);
		byte[] writtenBytes = Files.readAllBytes(photo.toPath());
		Bitmap written = BitmapFactory.decodeByteArray(writtenBytes, 0, writtenBytes.length);
		// New bytes at the view's size show that the touched overlay replaced the taken JPEG in
		// the same file, while older.jpg keeps its bytes.
		assertFalse(Arrays.equals(taken, writtenBytes));
		assertEquals(view.getWidth(), written.getWidth());
		assertEquals(view.getHeight(), written.getHeight());
		assertArrayEquals(olderBytes, Files.readAllBytes(older.toPath()));
		assertNull(AdsUtil.getTempImageValue());
		assertNull(AdsUtil.getImageValue());
		assertEquals(2, (int) AdsUtil.getFragmentStatus());
		assertTrue(step() instanceof CameraFragment);
	}

	@Test
	public void validateWritesNothingWithoutPhotosOnTheCameraOrWhileBlurring() throws Exception {
		// No photo in the images folder
		PhotoFilterFragment.isBlurr = false;
		Bitmap temp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		AdsUtil.setTempImageValue(temp);
		// Status 3 and a temp image set the screen up as on the filter without taking a picture.
		AdsUtil.setFragmentStatus(3);
		click(R.id.btn_validate);
		assertEquals(activity.getString(R.string.empty_images), ShadowToast.getTextOfLatestToast());

		// A folder where the selected photo should be cannot be written
		File folder = new File(Pictures.folder(), "photo.jpg");
		// mkdirs makes photo.jpg a directory, the only entry, at position 0, so writing the JPEG
		// over it fails.
		folder.mkdirs();
		Bitmap unsaved = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		AdsUtil.setTempImageValue(unsaved);
		AdsUtil.setPosition(0);
		AdsUtil.setFragmentStatus(3);
		click(R.id.btn_validate);
		assertEquals(activity.getString(R.string.image_not_saved), ShadowToast.getTextOfLatestToast());
		// The failed write still drops the temp image.
		assertNull(AdsUtil.getTempImageValue());
		folder.delete();

		// On the camera
		assertEquals(2, (int) AdsUtil.getFragmentStatus());
		byte[] jpeg = Pictures.stripes(80, 60);
		// This picture leaves one JPEG in the folder; back then returns to the camera before
		// validating.
		Pictures.takePicture((CameraFragment) step(), jpeg);
		background.runAll();
		activity.onBackPressed();
		Pictures.idle();
		AdsUtil.setTempImageValue(temp);
		click(R.id.btn_validate);
		assertTrue(step() instanceof CameraFragment);
		// Validation recycles the temp image when it writes, so an unrecycled one shows nothing
		// was written.
		assertFalse(temp.isRecycled());

		// While the blur is made
		Pictures.takePicture((CameraFragment) step(), jpeg);
		// The blur stays queued on the paused executor, so the filter is still blurring.
		assertTrue(PhotoFilterFragment.isBlurr);
		click(R.id.btn_validate);
		assertSame(temp, AdsUtil.getTempImageValue());
		assertFalse(temp.isRecycled());
		// Both photos keep the camera's bytes, so no validation wrote over either.
		for (File photo : Pictures.folder().listFiles()) {
			assertArrayEquals(jpeg, Files.readAllBytes(photo.toPath()));
		}
	}
}
