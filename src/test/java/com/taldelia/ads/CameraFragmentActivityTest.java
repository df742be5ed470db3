/*
 * Runs the camera screen's activity under Robolectric and taps its preview with a striped JPEG,
 * first with two older photos in the images folder and then with a plain file where the folder
 * goes. Each tap goes through Pictures.takePicture, which creates the preview surface and hands
 * the JPEG to the fragment's picture callback.
 */
package com.taldelia.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.taldelia.ads.util.AdsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera screen
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFragmentActivityTest {

	@Test
	public void tapWritesThePictureToANewFileAndSelectsIt() throws Exception {
		Pictures.folder().mkdirs();
		List<File> older = new ArrayList<>();
		for (int i = 1; i <= 2; i++) {
			File photo = new File(Pictures.folder(), "older" + i + ".jpg");
			Files.write(photo.toPath(), Pictures.stripes(10, 10));
			// Times of 1000 and 2000 ms keep both older files ahead of the new one when the folder
			// is sorted oldest first.
			photo.setLastModified(i * 1000L);
			older.add(photo);
		}
		byte[] jpeg = Pictures.stripes(80, 60);

		CameraFragmentActivity activity = Robolectric.setupActivity(CameraFragmentActivity.class);
		CameraFragment camera = (CameraFragment) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
		Pictures.takePicture(camera, jpeg);

		List<File> files = new ArrayList<>(Arrays.asList(Pictures.folder().listFiles()));
		assertEquals(3, files.size());
		// What remains is the file that createTempFile made, whose name the test cannot know in
		// advance.
		files.removeAll(older);
		assertArrayEquals(jpeg, Files.readAllBytes(files.get(0).toPath()));
		assertEquals(80, AdsUtil.getImageValue().getWidth());
		assertEquals(60, AdsUtil.getImageValue().getHeight());
		// Sorted oldest first, older1 is at 0, older2 at 1 and the new photo at 2.
		assertEquals(2, (int) AdsUtil.getPosition());
		// The preview goes on
		Camera device = ReflectionHelpers.getField(camera, "camera");
		assertTrue(shadowOf(device).isPreviewing());

		// With a file where the images folder should be, the user is told and the preview goes on
		for (File photo : Pictures.folder().listFiles()) {
			photo.delete();
		}
		Pictures.folder().delete();
		// A plain file at the folder's path makes createTempFile throw, which the fragment reports
		// with a toast before restarting the preview.
		Pictures.folder().createNewFile();
		Pictures.takePicture(camera, jpeg);
		assertEquals(activity.getString(R.string.image_not_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(device).isPreviewing());
	}
}
